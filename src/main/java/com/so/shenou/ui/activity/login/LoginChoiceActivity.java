/*
 * Shows the entry screen for a user who is not signed in, with two buttons that open either
 * registration or login. The screen registers itself with the application at creation and stays
 * open underneath the screen it starts.
 */
package com.so.shenou.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.ui.base.AMBaseActivity;

/**
 * * 未登陆前页面，对未登陆操作的选择
 */
public class LoginChoiceActivity extends AMBaseActivity implements View.OnClickListener
{

	private final static String TAG = LoginChoiceActivity.class.getSimpleName();
	private Button btnGoRegister;
	private Button btnGoLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((SOApplication)getApplication()).addActivity(this);
		setContentView(R.layout.activity_login_choice);
		initViews();
	}

	private void initViews()
	{
		btnGoRegister = (Button) findViewById(R.id.btn_go_registers);
		btnGoRegister.setOnClickListener(this);
		btnGoLogin = (Button) findViewById(R.id.btn_go_login);
		btnGoLogin.setOnClickListener(this);
	}

	private void goNextPage(Class<?> cls)
	{
		Intent intent = new Intent(this, cls);
		// This screen does not call finish(), so pressing Back from login or registration returns
		// here.
		startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_go_registers:
			goNextPage(RegisterActivity.class);
			break;

		case R.id.btn_go_login:
			goNextPage(LoginActivity.class);
			break;

		default:
			break;
		}
	}
}
