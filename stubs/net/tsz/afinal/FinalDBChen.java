/* Stand-in for afinal's FinalDBChen (ORM helper on SQLite): a table per bean, one column per field
 * (static and transient fields left out; String, int, long, boolean, float, double; booleans as
 * 1/0), rows read back into beans by reflection. Values always go to SQLite as parameters. The
 * database is a name under the app's databases or an absolute path; it is opened for each call. */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinalDBChen {

	private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>> asList(String.class,
			int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class,
			float.class, Float.class, double.class, Double.class);

	private final Context context;
	private final String dbName;
	private SQLiteDatabase.CursorFactory factory;

	public FinalDBChen(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	/** 打开数据库并为 bean 的类建表 tableName（已有则不动） */
	public FinalDBChen(Context context, String dbName, Object bean, String tableName,
			SQLiteDatabase.CursorFactory factory) {
		this(context, dbName);
		this.factory = factory;
		addTable(tableName, bean);
	}

	public void addTable(String tableName, Object bean) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		List<Field> fields = columns(bean.getClass());
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(field.getName())
					.append(field.getType() == String.class ? " TEXT" : " NUMERIC");
		}
		SQLiteDatabase db = open();
		try {
			db.execSQL(sql.append(')').toString());
		} finally {
			db.close();
		}
	}

	public void insertObject(Object bean, String tableName) {
		SQLiteDatabase db = open();
		try {
			db.insert(tableName, null, values(bean));
		} finally {
			db.close();
		}
	}

	public void updateValuesByJavaBean(String tableName, String whereClause, String[] whereArgs,
			Object bean) {
		SQLiteDatabase db = open();
		try {
			db.update(tableName, values(bean), whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	public void deleteItem(String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = open();
		try {
			db.delete(tableName, whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	/** 表 tableName 中列 column 等于 value 的行，按 orderBy 排序（null 为插入顺序） */
	public <T> List<T> findItemsByWhereAndWhereValue(String column, String value, Class<T> clazz,
			String tableName, String orderBy) {
		List<T> items = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		SQLiteDatabase db = open();
		try {
			Cursor cursor = db.query(tableName, null, column + "=?", new String[] { value }, null,
					null, orderBy);
			while (cursor.moveToNext()) {
				T item = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(item, read(cursor, index, field.getType()));
					}
				}
				items.add(item);
			}
			cursor.close();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return items;
	}

	private SQLiteDatabase open() {
		return context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, factory);
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
					&& COLUMN_TYPES.contains(field.getType())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static ContentValues values(Object bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(bean.getClass())) {
				Object value = field.get(bean);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else {
					values.put(field.getName(), String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}
}
