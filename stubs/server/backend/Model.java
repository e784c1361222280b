// Stand-in for the app's backend, which can't be had: the records it keeps in memory.
package backend;

import java.util.ArrayList;
import java.util.List;

class Model {

	static class User {
		int id;
		String countryCode = "";
		String mobile = "";
		String password = "";
		int type;
		String realName = "";
		int gender;
		String birthday = "";
		int education = -1;
		String language = "";
		String personalIntroduce = "";
		String companyName = "";
		String companyIntroduce = "";
		int level;
		double price = 30.0;
		int regionId = -1;
		String city = "";
		double balance;
		double frozen;
		String bankName = "";
		String bankAccount = "";
		byte[] icon;
		int iconVersion;
		String updateDate = "";
		int failedLogins;
		int lastNewsSeen;

		String displayName() {
			return companyName.isEmpty() ? realName : companyName;
		}
	}

	static class Publish {
		int id;
		int userId;
		String times;
		int level;
		String language;
		int regionId;
		String city;
		String address;
		long publishTime;
		int status = 1;
		int notified;
		List<Booking> bookings = new ArrayList<Booking>();
	}

	static class Booking {
		int id;
		int publishId;
		int translatorId;
		double price;
	}

	static class Order {
		int id;
		int number;
		int publishId;
		int userId;
		int translatorId;
		String times;
		double hourPrice;
		double price;
		int status;
		long createTime;
		String language;
		String city;
		String address;
	}

	static class Appraisal {
		int id;
		int orderId;
		int fromId;
		int toId;
		float value;
		String content;
		long time;
	}

	static class Message {
		int id;
		int userId;
		int type;
		int subType;
		String title;
		String content;
		long time;
		boolean read;
	}

	static class CashRecord {
		int id;
		int userId;
		double amount;
		int status;
		long time;
		double balance;
	}
}
