/*
 * A callback that receives the country code picked by a selector.
 */
package com.so.shenou.ui.activity.login;

public interface ICountryCodeSelectedSink {
	public void doCodeSelected(String code);
}
