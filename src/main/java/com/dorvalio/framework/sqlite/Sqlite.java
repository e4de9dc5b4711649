/*
 * Stores plain objects by reflection. The table is named after the object's fully qualified class
 * name with dots replaced by underscores, and its columns are the class's public fields as
 * returned by getFields. insert creates the table on first use, with an _id autoincrement key
 * followed by one column per field, and then writes the row. upDate, delete and query all require
 * the table to exist already. query rebuilds objects through the no-argument constructor and
 * copies each column into the field of the same name. Caller-supplied where strings are appended
 * as raw SQL, and failures are reported through Utils.D.
 */
package com.dorvalio.framework.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvalio.framework.tools.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/*
 * 数据库专用类，直接操作数据库
 */
public class Sqlite extends SQLiteOpenHelper {

	public Sqlite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/*
	 * 向数据库插入数据，写入成功时返回true
	 */
	public boolean insert(Object obj) {
		// 用于插入元数据的表名
		String tabName = null;
		// 获得数据库操作权限
		SQLiteDatabase db = this.getWritableDatabase();
		// 取得类对象
		Class classz = obj.getClass();
		// 获的命令字符串的表名
		tabName = tableName(classz);
		// 判断所要操作的数据表是否存在
		boolean flag = tabIsExist(db, tabName);
		// The table is created only when it is missing, so fields added to the class later get no
		// column. An insert that names such a field then fails in execSQL and returns false.
		if (flag == false) {
			// 如果不存在
			// 创建数据表
			ctreateTable(db, classz, tabName);
		}

		// 插入数据
		return insertData(db, classz, obj, tabName);

	}

	/*
	 * 用对象的公共字段修改符合条件的数据
	 */
	public void upDate(Object obj, String where) {
		SQLiteDatabase db = this.getWritableDatabase();
		Class classz = obj.getClass();
		String tabName = tableName(classz);
		if (tabIsExist(db, tabName) == false) {
			showMsg("所要修改的数据表，不存在!");
			return;
		}
		Field[] fields = classz.getFields();
		if (fields.length == 0) {
			showMsg("修改数据时，没有可用的“公共字段”：" + tabName);
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE " + tabName + " SET ");
		// Kept parallel to fields, so the i-th "?" placeholder is bound to the i-th field's value.
		Object[] values = new Object[fields.length];
		try {
			for (int i = 0; i < fields.length; i++) {
				sb.append(fields[i].getName() + " = ?,");
				Object value = fields[i].get(obj);
				// 文本、布尔和字符按插入时的规则存为文本
				values[i] = value == null || value instanceof Number ? value
						: String.valueOf(value);
			}
			// Removes the trailing comma left after the last "name = ?".
			sb.deleteCharAt(sb.length() - 1);
			// A null or empty where leaves out the WHERE clause, so every row is updated.
			if (where != null & !"".equals(where)) {
				sb.append(" WHERE " + where);
			}
			showMsg("修改命令：" + sb.toString());
			db.execSQL(sb.toString(), values);
		} catch (IllegalAccessException e) {
			showMsg("修改数据失败！");
			e.printStackTrace();
		} catch (SQLiteException e) {
			showMsg("修改数据失败！");
			e.printStackTrace();
		}
	}

	/*
	 * 删除符合条件的数据
	 */
	public void delete(Object obj, String where) {
		SQLiteDatabase db = this.getWritableDatabase();
		String tabName = tableName(obj.getClass());
		if (tabIsExist(db, tabName) == false) {
			showMsg("所要删除的数据表，不存在!");
			return;
		}
		// A null where deletes every row; the condition has no bind arguments.
		db.delete(tabName, where, null);
	}

	/*
	 * 根据 一个数据模板，指定条件查询 通过SQLiteDatabase和Class 的独特性，可以创建一个通用的查询框架
	 */
	public List<Object> query(Object obj, String where) {
		List<Object> list = null;
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns null rather than an empty list when the table is missing, the class has no
		// public fields, or no row matches.
		list = queryData(db, obj, where);
		return list;
	}

	/*
	 * 如果在数据中存在，则查询其中的数据
	 */
	private List<Object> queryData(SQLiteDatabase db, Object obj, String where) {
		List<Object> list = null;
		// 取得传入对象的类反射对象
		Class classz = obj.getClass();
		// 获得数据表名称
		String tabName = tableName(classz);
		showMsg("查询数据的表名称为：" + tabName);
		boolean b = tabIsExist(db, tabName);
		if (b == false) {
			showMsg("所要查询的数据表，不存在!");
			return list;
		}
		// 查询所有的公共字段
		Field[] fields = classz.getFields();
		if (fields.length == 0) {
			showMsg("查询数据时，没有可用的“公共字段”：" + tabName);
			return null;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT" + " * " + "FROM " + tabName);
		if (where != null & !"".equals(where)) {
			// 添加查询条件
			builder.append(" WHERE " + where);
		}
		String sql = builder.toString();
		showMsg("查询命令：" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		// The cursor is closed here only on the empty path; otherwise rawQuery closes it after
		// reading.
		int sum = cursor.getCount();
		if (sum == 0) {
			showMsg("没有查到数据!");
			cursor.close();
			return null;
		}
		list = rawQuery(classz, cursor);
		return list;
	}

	/*
	 * 查询在cursor已经查询到的数据，填充到一个Object类型的list 中 Class 根据类的特性，可以创建任意类型的Object类对象
	 * Cursor 可以查询一组符合条件的数据
	 */
	private List<Object> rawQuery(Class classz, Cursor cursor) {
		List<Object> resultObj = new ArrayList<Object>();
		// 查询所有的公共字段
		Field[] fields = classz.getFields();
		if (fields.length == 0) {
			return null;
		}
		// 属性数量
		int fieldCount = fields.length;
		// 新创建的数据Object对象
		Object o = null;
		while (cursor != null & cursor.moveToNext()) {
			try {
				// Needs an accessible no-argument constructor. If the first row cannot be
				// instantiated, o stays null and the whole query returns null.
				o = classz.newInstance();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			if (o == null) {
				// 没有可用的公共无参构造方法，无法创建对象
				cursor.close();
				return null;
			}
			fields = o.getClass().getFields();

			try {
				// 逐个填充Obj对象的公共字段
				for (int i = 0; i < fieldCount; i++) {
					// 常量（final字段）不能赋值，保留其原值
					if (Modifier.isFinal(fields[i].getModifiers())) {
						continue;
					}
					String fieldName = fields[i].getName();
					int index = cursor.getColumnIndex(fieldName);
					// Only the listed primitive types and String are read back. Any other field
					// type, such as Integer, which insert stores as text, keeps the value its
					// constructor gave it.
					String fieldType = fields[i].getType().getSimpleName();
					if ("byte".equals(fieldType)) {
						fields[i].setByte(o, (byte) cursor.getInt(index));
					} else if ("String".equals(fieldType)) {
						fields[i].set(o, cursor.getString(index));
					} else if ("int".equals(fieldType)) {
						fields[i].setInt(o, cursor.getInt(index));
					} else if ("boolean".equals(fieldType)) {
						// insert stores booleans as the text "true" or "false"; any other content,
						// NULL included, reads back as false.
						if ("true".equals(cursor.getString(index))) {
							fields[i].setBoolean(o, true);
						} else {
							fields[i].setBoolean(o, false);
						}
					} else if ("long".equals(fieldType)) {
						fields[i].setLong(o, cursor.getLong(index));
					} else if ("float".equals(fieldType)) {
						fields[i].setFloat(o, cursor.getFloat(index));
					} else if ("double".equals(fieldType)) {
						fields[i].setDouble(o, cursor.getDouble(index));
					} else if ("short".equals(fieldType)) {
						fields[i].setShort(o, cursor.getShort(index));
					} else if ("char".equals(fieldType)) {
						// A char is stored as one-character text, so its first character is read
						// back.
						fields[i]
								.setChar(o, cursor.getString(index).charAt(0));
					}

				}
				resultObj.add(o);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		cursor.close();
		return resultObj;
	}

	/*
	 * 判断所要操作的数据表是否存在
	 */
	private boolean tabIsExist(SQLiteDatabase db, String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			// Counts rows in sqlite_master of type table with the trimmed name. Any exception
			// leaves result false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
					+ tabName.trim() + "' ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * 根据传入对象，创建数据表
	 * */
	private void ctreateTable(SQLiteDatabase db, Class classz, String tabName) {
		showMsg("新创建数据表的名称为：" + tabName);
		Field[] fields = classz.getFields();
		if (fields.length == 0) {
			showMsg("新创建数据表，没有可用的“公共字段”：" + tabName);
			return;
		}
		String fieldsString = createFieldsString(fields);
		StringBuilder sqliteCommand = new StringBuilder();
		sqliteCommand.append("CREATE" + " TABLE " + "IF " + "NOT "
				+ "EXISTS " + tabName);
		sqliteCommand.append(fieldsString);
		showMsg("创建数据表的命令字符串为”：" + sqliteCommand.toString());
		try {
			db.execSQL(sqliteCommand.toString());
		} catch (SQLException e) {
			showMsg("创建数据表失败！！");
			e.printStackTrace();
		}

	}

	/*
	 * 插入数据
	 */
	private boolean insertData(SQLiteDatabase db, Class classz, Object obj,
			String tabName) {

		showMsg("插入数据的表名称为：" + tabName);

		boolean b = tabIsExist(db, tabName);
		if (b == false) {
			showMsg("所要操作的数据表，不存在!");
			return false;
		}

		// 取得插入源的公共字段
		Field[] fields = classz.getFields();
		if (fields.length == 0) {
			showMsg("新创建数据表，没有可用的“公共字段”：" + tabName);
			return false;
		}
		try {
			// 建立插入命令字符串
			String inserString = buildInsertString(fields, obj, tabName);
			System.out.println("插入命令：" + inserString);
			db.execSQL(inserString);
			showMsg("插入数据成功！");
			return true;
		} catch (IllegalArgumentException e) {
			showMsg("插入数据失败！");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			showMsg("插入数据失败！");
			e.printStackTrace();
		} catch (SQLiteException e) {
			showMsg("插入数据失败！");
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 创建命令字符串的字段
	 */
	private String createFieldsString(Field[] fields) {
		StringBuilder sb = new StringBuilder();
		// _id always comes first. For class com.a.User with public String name and int age, the
		// command becomes "CREATE TABLE IF NOT EXISTS com_a_User(_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, name TEXT ,age INTEGER )".
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		for (Field field : fields) {
			sb.append(field.getName());
			String fName = field.getType().getSimpleName();
			if ("String".equals(fName) || "char".equals(fName)
					|| "boolean".equals(fName)) {
				// 文本类型
				sb.append(" TEXT ,");
			} else if ("byte".equals(fName) || "short".equals(fName)
					|| "int".equals(fName) || "long".equals(fName)) {
				sb.append(" INTEGER ,");
			} else if ("float".equals(fName) || "double".equals(fName)) {
				sb.append(" REAL ,");
			} else {
				// 其他类型（如Integer）按文本保存
				sb.append(" TEXT ,");
			}
		}
		// Drops the final comma, leaving "age INTEGER " before the closing parenthesis.
		sb.deleteCharAt(sb.length() - 1);

		sb.append(')');
		return sb.toString();
	}

	/*
	 * 根据Class的特性，组成一个“独一无二的数据表名称”
	 */
	private String tableName(Class classz) {
		String tabName = getSplipTableName(classz.getName());
		return tabName;
	}

	/*
	 * 显示消息
	 */
	private void showMsg(String msg) {
		Utils.D(msg);
	}

	/*
	 * 修改表名称
	 */
	private String getSplipTableName(String className) {
		// For example, com.a.User becomes com_a_User.
		return className.replace('.', '_');
	}

	/*
	 * 建立插入命令字符串
	 */
	private String buildInsertString(Field[] fields, Object obj, String tabName)
			throws IllegalArgumentException, IllegalAccessException {
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO " + tabName);

		sb.append("(");
		for (Field field : fields) {
			String fName = field.getName();
			sb.append(fName + " ,");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");

		sb.append(" values (");
		for (Field field : fields) {
			Object value = field.get(obj);
			// For a boolean this gives "true" or "false", the text that rawQuery compares against
			// when reading back.
			String s = String.valueOf(value);
			String fName = field.getType().getSimpleName();
			if (value == null) {
				// Only reference-typed fields can be null; they are written as SQL NULL.
				sb.append("NULL,");
			} else if ("String".equals(fName) || "boolean".equals(fName)
					|| "char".equals(fName)) {
				// 单引号需转义为两个单引号
				sb.append("'" + s.replace("'", "''") + "',");
			} else if ("byte".equals(fName) || "short".equals(fName)
					|| "int".equals(fName) || "long".equals(fName)
					|| "float".equals(fName) || "double".equals(fName)) {
				// Numbers are written unquoted as their decimal text; for example, int 30 becomes
				// 30 and double 1.5 becomes 1.5.
				sb.append(s + ",");
			} else {
				// Any other type is stored as its quoted toString text, matching the TEXT column
				// that createFieldsString gives it.
				sb.append("'" + s.replace("'", "''") + "',");
			}

		}
		sb.deleteCharAt(sb.length() - 1);
		// For example, name "a'b" and age 30 give "INSERT INTO com_a_User(name ,age ) values
		// ('a''b',30);".
		sb.append(");");
		return sb.toString();

	}

}
