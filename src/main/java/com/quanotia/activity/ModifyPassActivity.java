/*
 * Validates the old, new and confirmation passwords on the device, sends the change through
 * HomePageRequester, and reacts to the result delivered through this activity's Handler. The
 * statistics page start and end share pageTitle.
 */
package com.quanotia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.request.HomePageRequester;
import com.quanotia.util.ToastUtil;

/**
 * 修改密码
 */
public class ModifyPassActivity extends BaseActivity
{

	EditText ensurePassword;

	ConfirmDialog messageDialog;

	EditText newPassword;

	EditText oldPassword;

	/**
	 * Built in onCreate with this activity's handler, through which modify results come back.
	 */
	HomePageRequester passwordRequest;

	private Handler handler = new ModifyPassMessageHandler(this);

	String pageTitle = "修改密码";

	/**
	 * 处理修改密码的请求结果
	 */
	static void handleModifyResult(ModifyPassActivity activity, Bundle bundle)
	{
		// nFlag 0 shows a success toast and closes the screen, 2 calls onRequestFailed, and 1
		// shows res as a message.
		if (bundle != null)
		{
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try
			{
				if (flag == 0)
				{
					ToastUtil.show(activity, "密码修改成功");
					activity.finish();
				}
				else if (flag == 2)
				{
					activity.onRequestFailed();
				}
				else if (flag == 1)
				{
					ToastUtil.show(activity, res);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Returns the message for the first rule that fails, or "" if all pass. For each field it
	 * checks empty, then spaces, then 5 to 20 letters, digits, '-' or '_'. The space check comes
	 * before the pattern, so a space gets its own message. The last rule is that the new and
	 * confirmation passwords match.
	 */
	private String validatePasswords()
	{
		String result = "";
		
		if (oldPassword.getText().toString().length() == 0)
		{
			result = "原密码不能为空";
		}
		else if (oldPassword.getText().toString().contains(" "))
		{
			result = "原密码不能包含空格";
		}
		else if (!oldPassword.getText().toString().matches("[-_a-zA-Z0-9]{5,20}"))
		{
			result = "原密码由5-20位字符组成";
		}
		else if (newPassword.getText().toString().length() == 0)
		{
			result = "新密码不能为空";
		}
		else if (newPassword.getText().toString().contains(" "))
		{
			result = "新密码中不能包含空格";
		}
		else if (!newPassword.getText().toString().matches("[-_a-zA-Z0-9]{5,20}"))
		{
			result = "新密码由5-20位字符组成";
		}
		else if (ensurePassword.getText().toString().length() == 0)
		{
			result = "确认密码不能为空";
		}
		else if (ensurePassword.getText().toString().contains(" "))
		{
			result = "确认密码中不能包含空格";
		}
		else if (!ensurePassword.getText().toString().matches("[-_a-zA-Z0-9]{5,20}"))
		{
			result = "确认密码由5-20位字符组成";
		}
		else if (!newPassword.getText().toString().equals(ensurePassword.getText().toString()))
		{
			result = "两次密码不同，请重新确认";
		}
		
		return result;
	}
	
	public void change_pass(View view)
	{
		String message = validatePasswords();
		if(message.length()>0){
			// Any validation message is shown in a dialog and nothing is sent.
			messageDialog = new ConfirmDialog(this, StyleIds.mydialog,message);
			messageDialog.show();
			return;
		}
		String oldPass = oldPassword.getText().toString();
		String newPass = newPassword.getText().toString();
		// Only the old and new passwords are sent; the confirmation is checked only on the device.
		passwordRequest.modifyPassword(oldPass, newPass);
	}

	public void do_back(View view)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_modify_pass);
		oldPassword = (EditText) findViewById(ViewIds.oldPassWord);
		newPassword = (EditText) findViewById(ViewIds.newPassWord);
		ensurePassword = (EditText) findViewById(ViewIds.ensure_pass);
		passwordRequest = new HomePageRequester(this, this.handler);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPageEnd(this, pageTitle);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onPageStart(this, pageTitle);
	}
}
