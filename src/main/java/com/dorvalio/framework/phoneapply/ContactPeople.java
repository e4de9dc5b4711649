/*
 * Holds one contact's fields for the insert screens that ContactsService opens.
 */
package com.dorvalio.framework.phoneapply;

/**
 * 联系人昵称类
 * 
 */
public class ContactPeople {
	public String name;// 人名
	public String organization;//公司
	public String email;// 电子邮件
	public String homePhone;// 住宅电话
	public String mobilePhone;// 手机号码
	public String workPhone;// 工作电话
	public String title;//用户职位

	@Override
	public String toString() {
		String _name = "name=" + name;
		String _organization = ",organization=" + organization;
		String _email = ",email=" + email;
		String _homePhone = ",homePhone=" + homePhone;
		String _mobilePhone = ",mobilePhone=" + mobilePhone;
		String _workPhone = ",workPhone=" + workPhone;
		String _title = ",title=" + title;
		// Fields that were never set appear as the text null. Values are not escaped, so a comma
		// inside a value cannot be told apart from a separator.
		return "[" + _name + _organization + _email + _homePhone + _mobilePhone+ _workPhone +_title +"]";
	}
}
