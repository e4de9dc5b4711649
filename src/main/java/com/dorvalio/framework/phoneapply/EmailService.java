package com.dorvalio.framework.phoneapply;

import android.content.Context;
import android.content.Intent;

import com.dorvalio.framework.toast.ShowMessage;

/**
 * 手机电子邮件服务
 * 
 * 
 */
public class EmailService {
	/**
	 * 邮箱地址验证正则表达式
	 */
	private static final String pattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

	/**
	 * 启动手机电子邮件服务
	 * 
	 * @param context
	 * @param tgAddress
	 *            接受者邮件地址
	 * @param subject
	 *            邮件主题
	 * @param mailBody
	 *            邮件内容
	 */
	public static void senEmail(Context context, String[] tgAddress, String subject, String mailBody) {
		// Every overload shows a toast and returns, without throwing, when the TO list is missing
		// or invalid.
		if (tgAddress == null) {
			ShowMessage.showToast(context, "接收者邮件地址不存在！");
			return;
		}
		// Only the TO list is checked. CC and BCC addresses are passed on as given.
		if (!checkEmailAddress(tgAddress)) {
			ShowMessage.showToast(context, "接收者邮件地址有错误！");
			return;
		}
		sendMail(context, tgAddress, null, null, subject, mailBody);
	}

	/**
	 * 启动手机电子邮件服务
	 * 
	 * @param context
	 * @param tgAddress
	 *            接受者邮件地址
	 * @param ccAddress
	 *            //抄送至
	 * @param subject
	 *            邮件主题
	 * @param mailBody
	 *            邮件内容
	 */
	public static void senEmail(Context context, String[] tgAddress, String[] ccAddress, String subject, String mailBody) {
		if (tgAddress == null) {
			ShowMessage.showToast(context, "接收者邮件地址不存在！");
			return;
		}
		if (!checkEmailAddress(tgAddress)) {
			ShowMessage.showToast(context, "接收者邮件地址有错误！");
			return;
		}
		sendMail(context, tgAddress, ccAddress, null, subject, mailBody);
	}

	/**
	 * 启动手机电子邮件服务
	 * 
	 * @param context
	 * @param tgAddress
	 *            接受者邮件地址
	 * @param ccAddress
	 *            //抄送至
	 * @param bccAddress
	 *            //密送
	 * @param subject
	 *            邮件主题
	 * @param mailBody
	 *            邮件内容
	 */
	public static void senEmail(Context context, String[] tgAddress, String[] ccAddress, String[] bccAddress, String subject, String mailBody) {
		if (tgAddress == null) {
			ShowMessage.showToast(context, "接收者邮件地址不存在！");
			return;
		}
		if (!checkEmailAddress(tgAddress)) {
			ShowMessage.showToast(context, "接收者邮件地址有错误！");
			return;
		}
		sendMail(context, tgAddress, ccAddress, bccAddress, subject, mailBody);
	}

	/**
	 * 启动邮件服务
	 * 
	 * @param context
	 * @param tgAddress
	 *            //TO
	 * @param ccAddress
	 *            //抄送至
	 * @param bccAddress
	 *            //密送
	 * @param subject
	 *            //邮件主题
	 * @param mailBody
	 *            //邮件正文
	 */
	private static void sendMail(Context context, String[] tgAddress, String[] ccAddress, String[] bccAddress, String subject, String mailBody) {
		/* Create the Intent */
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		/* 添加邮件接收者 */
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tgAddress);
		// Optional parts are added only when non-null, so the mail app opens with them blank.
		if (ccAddress != null) {
			emailIntent.putExtra(Intent.EXTRA_CC, ccAddress);
		}
		if (bccAddress != null) {
			emailIntent.putExtra(Intent.EXTRA_BCC, bccAddress);
		}
		/* 添加邮件主题 */
		if (subject != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		}

		/* 添加邮件内容 */
		if (mailBody != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		}
		// ACTION_SEND handlers match on this type. The chooser below asks the user to pick a
		// client every time.
		emailIntent.setType("text/plain");

		/* 调用系统的邮件系统 */
		context.startActivity(Intent.createChooser(emailIntent, "请选择邮件的客户端"));
	}

	/**
	 * 检验邮箱地址正确性
	 * 
	 * @param address
	 *            邮箱地址数组
	 * @return 是否正确
	 */
	private static boolean checkEmailAddress(String[] address) {
		boolean flag = true;
		// An empty array passes because flag starts true. A null element throws
		// NullPointerException.
		for (String str : address) {
			if (str.matches(pattern)) {
				flag = true;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

}
