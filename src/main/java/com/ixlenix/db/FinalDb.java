/*
 * create hands out one FinalDb per database name, and save turns an entity into one inserted row.
 * Each save reflects over the class afresh: getTableName, getId and getProperties give the table
 * name and the Id and Property descriptors, checkTableExist creates the table once per instance,
 * and putValue converts each field value into ContentValues. create is synchronized on the class
 * and save on the instance.
 */
package com.ixlenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlenix.db.asqlite.ManyToOne;
import com.ixlenix.db.asqlite.OneToMany;
import com.ixlenix.db.asqlite.Table;
import com.ixlenix.db.asqlite.Transient;
import com.ixlenix.db.table.Id;
import com.ixlenix.db.table.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类名称:FinalDb
 * 类描述:简单的SQLite对象存储：按实体类建表（类名或@Table为表名，字段或注解的column为列名），保存实体
 * 主键为@Id字段（没有时为名为id或_id的字段）；int/Integer/long/Long主键自增长，保存时不写入
 * 带@Transient、@OneToMany、@ManyToOne的字段和静态字段不存
 */
public class FinalDb {
	/**
	 * One instance per database name for the whole process; an entry is replaced, not removed,
	 * when the cached one is closed or was built from another application context.
	 */
	private static final Map<String, FinalDb> mDbMap = new HashMap<String, FinalDb>();

	private final Context mAppContext;
	private final SQLiteDatabase mDb;
	/**
	 * Tables this instance has already created or confirmed, so checkTableExist runs its SQL only
	 * on the first save of a type; a new instance starts empty.
	 */
	private final Set<String> mCheckedTables = new HashSet<String>();

	private FinalDb(Context appContext, String dbName) {
		mAppContext = appContext;
		mDb = appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/** 打开（没有则创建）数据库dbName，同一应用里同名的库共用一个实例 */
	public static synchronized FinalDb create(Context context, String dbName) {
		Context appContext = context.getApplicationContext();
		FinalDb db = mDbMap.get(dbName);
		if (db == null || db.mAppContext != appContext || !db.mDb.isOpen()) {
			db = new FinalDb(appContext, dbName);
			mDbMap.put(dbName, db);
		}
		return db;
	}

	/** 保存实体：表不存在时先建表 */
	public synchronized void save(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = getTableName(clazz);
		Id id = getId(clazz);
		List<Property> properties = getProperties(clazz, id);
		checkTableExist(table, id, properties);

		ContentValues values = new ContentValues();
		// An int or long key is left out so SQLite assigns it; the entity's own value is ignored
		// and not updated after the insert. Other key types, such as String, are written like any
		// column.
		if (id != null && !isAutoIncrement(id))
			putValue(values, id.getColumn(), id.getValue(entity), null);
		for (Property p : properties)
			putValue(values, p.getColumn(), p.getValue(entity), p.getDefaultValue());
		mDb.insert(quote(table), null, values);
	}

	private void checkTableExist(String table, Id id, List<Property> properties) {
		if (mCheckedTables.contains(table))
			return;
		// IF NOT EXISTS leaves an existing table as it is, so fields added to the class later do
		// not get columns.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(quote(table)).append(" (");
		boolean first = true;
		if (id != null) {
			sql.append(quote(id.getColumn()));
			if (isAutoIncrement(id))
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			else
				sql.append(' ').append(getSqlType(id.getDataType())).append(" PRIMARY KEY");
			first = false;
		}
		// Columns follow getFields order: the key first, then the class's own fields, then
		// superclass fields.
		for (Property p : properties) {
			if (!first)
				sql.append(", ");
			sql.append(quote(p.getColumn())).append(' ').append(getSqlType(p.getDataType()));
			first = false;
		}
		sql.append(')');
		mDb.execSQL(sql.toString());
		mCheckedTables.add(table);
	}

	private static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table != null && table.name().length() > 0)
			return table.name();
		// Without a non-empty @Table name the full class name is used with dots turned into
		// underscores, e.g. com.ixlenix.bean.TagBean becomes com_ixlenix_bean_TagBean.
		return clazz.getName().replace('.', '_');
	}

	/** 可存的字段（含父类的） */
	private static List<Field> getFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		// Walks up to, but not including, Object, so inherited fields count too, listed after the
		// subclass's own.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
						|| f.getAnnotation(Transient.class) != null
						|| f.getAnnotation(OneToMany.class) != null
						|| f.getAnnotation(ManyToOne.class) != null)
					continue;
				list.add(f);
			}
		}
		return list;
	}

	private static Id getId(Class<?> clazz) {
		List<Field> fields = getFields(clazz);
		Field idField = null;
		for (Field f : fields) {
			if (f.getAnnotation(com.ixlenix.db.asqlite.Id.class) != null) {
				idField = f;
				break;
			}
		}
		// Fallback only when no field carries @Id; the first field named id or _id in getFields
		// order wins.
		if (idField == null)
			for (Field f : fields)
				if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
					idField = f;
					break;
				}
		if (idField == null)
			return null;
		Id id = new Id();
		id.setField(idField);
		com.ixlenix.db.asqlite.Id ann = idField.getAnnotation(com.ixlenix.db.asqlite.Id.class);
		id.setColumn(ann != null && ann.column().length() > 0 ? ann.column() : idField.getName());
		return id;
	}

	private static List<Property> getProperties(Class<?> clazz, Id id) {
		List<Property> list = new ArrayList<Property>();
		for (Field f : getFields(clazz)) {
			if (id != null && f.equals(id.getField()))
				continue;
			Property p = new Property();
			p.setField(f);
			com.ixlenix.db.asqlite.Property ann = f.getAnnotation(com.ixlenix.db.asqlite.Property.class);
			p.setColumn(ann != null && ann.column().length() > 0 ? ann.column() : f.getName());
			// A default is kept only when the annotation gives a non-empty one, and putValue uses
			// it only for a null value, so primitive fields never use it.
			p.setDefaultValue(ann != null && ann.defaultValue().length() > 0 ? ann.defaultValue() : null);
			list.add(p);
		}
		return list;
	}

	private static boolean isAutoIncrement(Id id) {
		Class<?> type = id.getDataType();
		// Only these four types get INTEGER PRIMARY KEY AUTOINCREMENT; any other key type is
		// declared with its mapped SQL type and must be set by the caller.
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	/**
	 * Booleans and Dates map to INTEGER to match putValue, which stores 1/0 and milliseconds;
	 * char, String and every other type fall to TEXT.
	 */
	private static String getSqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class)
			return "INTEGER";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class)
			return "REAL";
		return "TEXT";
	}

	/** 值放进ContentValues，由SQLite按参数绑定 */
	private static void putValue(ContentValues values, String column, Object value, String defaultValue) {
		if (value == null) {
			if (defaultValue != null)
				values.put(column, defaultValue);
			else
				values.putNull(column);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(column, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else {
			values.put(column, value.toString());
		}
	}

	private static String quote(String name) {
		// Doubles inner quotes, e.g. a"b becomes "a""b", so names that are SQL keywords or contain
		// dots still work as identifiers.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
