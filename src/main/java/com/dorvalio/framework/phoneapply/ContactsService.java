/*
 * Starts system contact screens through intents. Two methods open an insert-or-edit screen
 * prefilled from a ContactPeople, and three open a contact list to pick from. None writes contacts
 * itself; the chosen app does. The picker methods return the choice through the calling Activity's
 * onActivityResult with the given request code. Every picker casts the context to Activity, so
 * callers must pass one.
 */
package com.dorvalio.framework.phoneapply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;

import com.dorvalio.framework.tools.Utils;

/**
 * ContactsService联系人操作
 * <p>
 * uses-permission android:name="android.permission.WRITE_CONTACTS"
 * 
 */
public class ContactsService {

	/**
	 * 添加联系人的第一种方法-使用 Insert.Intent
	 * 
	 * @param context
	 * @param p
	 *            联系人所有属性类
	 */
	public static void addContactOne(Context context, ContactPeople p) {
		if (context == null || p == null) {
			Utils.D("addContactOne 方法：参数错误!");
		}
		// ACTION_INSERT_OR_EDIT lets the user either update an existing contact or create a new
		// one with the extras below.
		Intent it = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		// 向联系人主目录添加联系人
		it.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		it.putExtra(ContactsContract.Intents.Insert.NAME, p.name);// 人名
		it.putExtra(ContactsContract.Intents.Insert.COMPANY, p.organization);// 公司名
		it.putExtra(ContactsContract.Intents.Insert.EMAIL, p.email);// 电子邮箱
		// The three phone fields fill the primary, secondary and tertiary phone slots in this
		// order: home, mobile, work.
		it.putExtra(ContactsContract.Intents.Insert.PHONE, p.homePhone);// 电话
		it.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, p.mobilePhone);// 手机号码
		it.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, p.workPhone);
		it.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, p.title);
		context.startActivity(it);
	}

	/**
	 * 添加联系人的第二种方法
	 * 
	 * @param context
	 * @param p
	 *            联系人所有属性类
	 */
	public static void addContactTwo(Context context, ContactPeople p) {
		if (context == null || p == null) {
			Utils.D("addContactTwo 方法：参数错误!");
		}
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		// This Contacts API variant carries only the name, mobile phone and email, so
		// organization, title, home phone and work phone are dropped.
		intent.setType("vnd.android.cursor.item/person");
		intent.putExtra(Contacts.PeopleColumns.NAME, p.name);
		intent.putExtra(Contacts.Intents.Insert.PHONE, p.mobilePhone);
		// The type extras label the phone as mobile and the email as work.
		intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);
		intent.putExtra(Contacts.Intents.Insert.EMAIL, p.email);
		intent.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
		context.startActivity(intent);
	}

	/**
	 * 调用联系人应用程序。第一种方法,显示手机通讯录联系人。
	 * <p>
	 * 注意：需要在应用程序里实现 onActivityResult 方法，以便接收选择的数据
	 * <p>
	 * 
	 * @param context
	 * @param activityResultCode
	 *            传给startActivityForResult()方法用的参数
	 */
	public static void showContactsOne(Context context, int activityResultCode) {
		if (context == null) {
			Utils.D("showContacts 方法：参数错误!");
		}
		Intent i = new Intent();
		// 设置Action
		i.setAction(Intent.ACTION_GET_CONTENT);
		// GET_CONTENT with the phone item type asks for a single phone entry, which the result
		// Intent's data identifies.
		i.setType(Contacts.Phones.CONTENT_ITEM_TYPE);
		((Activity) context).startActivityForResult(i, activityResultCode);
	}

	/**
	 * 调用联系人应用程序。第二种方法，显示手机通讯录联系人。
	 * 
	 * @param context
	 * @param activityResultCode
	 *            传给startActivityForResult()方法用的参数
	 */
	public static void showContactsTwo(Context context, int activityResultCode) {
		// 构造Uri，此处是联系人
		Uri uri = Uri.parse("content://contacts/people");
		// 通过ACTION_PICK执行动作，构造Intent
		Intent it = new Intent(Intent.ACTION_PICK, uri);
		((Activity) context).startActivityForResult(it, activityResultCode);
	}

	/**
	 * 调用联系人应用程序。第三种，显示手机通讯录联系人列表。
	 * 
	 * @param context
	 * @param activityResultCode
	 *            传给startActivityForResult()方法用的参数
	 */
	public static void showContactsThree(Context context, int activityResultCode) {
		if (context == null) {
			Utils.D("showContactsList 方法：参数错误!");
		}
		// The action is given as a literal string, so it starts only if an installed app declares
		// it. With no match, startActivityForResult throws ActivityNotFoundException.
		Intent intent = new Intent("com.android.contacts.action.LIST_CONTACTS");
		((Activity) context).startActivityForResult(intent, activityResultCode);
	}
}
