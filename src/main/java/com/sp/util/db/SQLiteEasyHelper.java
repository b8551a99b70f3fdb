package com.sp.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sp.util.commonutils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
* @Description: A class operate SQLite conveniently based on reflects.
*
 */
public class SQLiteEasyHelper {

	/**
	 * Every table gets this auto-increment primary key column ahead of the mapped fields; no
	 * entity field supplies it.
	 */
	private static final String RECORD_ID = "_id";
	private String dbName = "";
	private static final int DB_VERSION = 1;
	/**
	 * Connection and helper are static, so every instance shares one database; whichever database
	 * initEDB opens first is the only one used.
	 */
	private static SQLiteDatabase sqDB;
	private static SQLiteOpenHelper sqLiteOpenHelper;
	private static SQLiteEasyHelper sqLiteEasyHelper;
	
	private SQLiteEasyHelper(){
		
	}
	
	/**
	 * The connection is opened here only after initEDB has created the helper; before that sqDB
	 * stays null.
	 */
	public static SQLiteEasyHelper getInstance(){
		if(sqLiteEasyHelper == null){
			sqLiteEasyHelper = new SQLiteEasyHelper();
		}
		openDB();
		return sqLiteEasyHelper;
	}
	
	/**
	 * 
	* @Description: initial the database
	* @param context: the context of activity
	* @param dbName: the name of database
	* @param tableClasses: the table array which is going to create 
	 */
	public synchronized void initEDB(Context context, String dbName, final Class<?>[] tableClasses){
		// Only the first call takes effect; later calls with another name or other classes are
		// ignored until the process ends.
		if(sqLiteOpenHelper == null){
			this.dbName = dbName;
        	sqLiteOpenHelper = new SQLiteOpenHelper(context, dbName, null, DB_VERSION) {
        		
        		// create table when the database initial
        		@Override
        		public void onCreate(SQLiteDatabase db) {
        			ArrayList<String> tableNames = new ArrayList<String>();
        			for(int i = 0; i < tableClasses.length; i++){
        				Class<?> clazz = tableClasses[i];
        				// The table name is "t_" plus the lower-cased simple class name, e.g.
        				// com.x.UserInfo gives t_userinfo. The same rule is rebuilt in every CRUD
        				// method and must stay identical.
        				tableNames.add("t_" + subLastPointString(clazz.getName().toLowerCase()));
        				Field[] fields = clazz.getDeclaredFields();
        				// Columns are named after the lower-cased field names, e.g. userName
        				// becomes username; queryEDBOne finds columns by that same name.
        				String createTableSql = "create table if not exists " + tableNames.get(i) + " (" + RECORD_ID + " integer primary key autoincrement, ";
        				for(int j = 0; j < fields.length; j++){
        					Field feild = fields[j];
        					String fieldName = subLastPointString(feild.getName().toLowerCase());
        					if(!isSerialVersionUID(fieldName)){
        						// Fields whose type is not one of the seven mapped types get no
        						// column; insert, update and query skip them by the same test.
        						if(isInvalidFeildType(subLastPointString(feild.getType().getName().toLowerCase()))){
            						continue;
            					}
            					String fieldType = matchFeildType(subLastPointString(feild.getType().getName().toLowerCase()));
            					createTableSql += fieldName + " " + fieldType + ",";
        					}
        				}
        				// Drops the trailing comma left by the loop before closing the column
        				// list.
        				createTableSql = createTableSql.substring(0, createTableSql.length() - 1) + ");";
        				LogUtil.log("SQLiteEasyHelper onCreate create table", "[sql]" + createTableSql);
        				db.execSQL(createTableSql);
        			}
        		}
        		
        		// The version is fixed at 1, so this never runs; changing an entity class does not
        		// change an existing table.
        		@Override
        		public void onUpgrade(SQLiteDatabase db, int oldVersion,
        				int newVersion) {
        			
        		}
        	};
        	
        	openDB();
		}
	}
	
	/**
	 * 
	* @Description: insert one instance object data in the table named "t_" + className
	* @param object: the instance object which is going to be inserted in the database
	 */
	public synchronized void insertEDB(Object object)throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		try{
			// A single insert still runs in a transaction, so a reflection failure ends it without
			// marking it successful.
			sqDB.beginTransaction();
			if(object != null){
				insertEDBOne(object);
			}
			sqDB.setTransactionSuccessful();
        }finally{
        	sqDB.endTransaction();
        }
	}

	/**
	 * 
	* @Description: insert the list of instance object data in the table named "t_" + className
	* @param objectList: the list of instance object which is going to be inserted in the database
	 */
	public void insertListEDB(ArrayList<?> objectList)throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		synchronized(SQLiteEasyHelper.this){
			try{
				// All rows go in one transaction: an exception on any element leaves the whole
				// list uninserted.
				sqDB.beginTransaction();
				if(objectList != null && objectList.size() > 0){
					for(int i = 0; i < objectList.size(); i++){
						insertEDBOne(objectList.get(i));
					}
				}
				sqDB.setTransactionSuccessful();
			}finally{
				sqDB.endTransaction();
			}
		}
	}
	
	/**
	 * 
	* @Description: query an singleton instance by the conditions
	* @param clazz: use the class info to query the result
	* @param whereArgs: the conditions to query result
	 * @throws InstantiationException 
	 */
	public synchronized Object queryEDB(Class<?> clazz, String whereClause, String[] whereArgs)throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException{
		Object object = clazz.newInstance();
		String tableName = "t_" + subLastPointString(clazz.getName().toLowerCase());
		// whereClause is one column name, not an expression; "=?" is appended, so whereArgs must
		// hold exactly one value, e.g. ("username", {"bob"}) gives username=?.
		if(whereClause != null){
			whereClause += "=?";
		}
		Cursor cursor = sqDB.query(tableName, null, whereClause, whereArgs, null, null, null);
		// if there are no data
		if(cursor.getCount() == 0){
			cursor.close();
			return null;
		}
		// Only the first matching row is mapped; others are ignored.
		if(cursor.moveToFirst()){
			queryEDBOne(clazz, object, cursor);
		}
		cursor.close();
		return object;
	}
	
	/**
	 * 
	* @Description: query a list of instance by the conditions
	* @param clazz: use the class info to query the result
	* @param whereArgs: the conditions to query result
	 */
	public <T> ArrayList<T> queryListEDB(Class<T> clazz, String whereClause, String[] whereArgs)throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException{
		synchronized(SQLiteEasyHelper.this){
			ArrayList<T> objects = new ArrayList<T>();
			String tableName = "t_" + subLastPointString(clazz.getName().toLowerCase());
			if(whereClause != null){
				whereClause += "=?";
			}
			Cursor cursor = sqDB.query(tableName, null, whereClause, whereArgs, null, null, null);
			// if there are no data
			if(cursor.getCount() == 0){
				cursor.close();
				return null;
			}
			while(cursor.moveToNext()){
				T object = clazz.newInstance();
				queryEDBOne(clazz, object, cursor);
				objects.add(object);
			}
			cursor.close();
			return objects;
		}
	}
	
	/**
	 * 
	* @Description: delete data
	* @param clazz: use the class info to query the result
	* @param whereArgs: the conditions to query the data which is need to deleted
	 */
	public synchronized int deleteEDB(Class<?> clazz, String whereClause, String[] whereArgs){
		String tableName = "t_" + subLastPointString(clazz.getName().toLowerCase());
		if(whereClause != null){
			whereClause += "=?";
		}
		// A null whereClause deletes every row of the table. Returns the number of rows removed.
		return sqDB.delete(tableName, whereClause, whereArgs);
	}
	
	/**
	 * 
	* @Description: update the fields except for id
	* @throws InvocationTargetException 
	* @throws IllegalArgumentException 
	* @throws IllegalAccessException 
	* @throws NoSuchMethodException 
	 */
	public void updateEDB(Object object, String whereClause, Object whereValue)throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		synchronized(SQLiteEasyHelper.this){
			Class<?> clazz = object.getClass();
			String[] whereArgs = new String[1];
			// The lookup uses whereValue's string form, while the update below binds whereValue
			// itself.
			whereArgs[0] = whereValue.toString();
			try {
				Object existing = queryEDB(clazz, whereClause, whereArgs);
				// With no matching row the object is inserted instead, so this method acts as an
				// upsert.
				if(existing == null){
					insertEDB(object);
					return;
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			String tableName = "t_" + subLastPointString(clazz.getName().toLowerCase());
			String updateContentSql = "update " + tableName + " set ";
			ArrayList<Object> objects = new ArrayList<Object>();
			Field[] fields = clazz.getDeclaredFields();
			for(int i = 0; i < fields.length; i++){
				Field feild = fields[i];
				String fieldName = subLastPointString(feild.getName().toLowerCase());
				Class<?> fieldType = feild.getType();
				
				String logType = subLastPointString(fieldType.getName().toLowerCase());
				if(isSerialVersionUID(fieldName) || isInvalidFeildType(logType)){
					continue;
				}
				
				updateContentSql += fieldName + "=?,";
				String getMethodName;
				String fieldNameTemp = subLastPointString(feild.getName());
				// Getter name is derived from the field name, e.g. userName gives getUserName; the
				// entity must declare it as public.
				getMethodName = "get" + fieldNameTemp.substring(0, 1).toUpperCase() + fieldNameTemp.substring(1);
				// Booleans of three or more characters use an "is" getter: open gives isOpen, and
				// isOpen stays isOpen.
				if(boolean.class.isAssignableFrom(fieldType) && fieldNameTemp.length() >= 3 && !(fieldNameTemp.charAt(2) + "").equals("")){
					if(!fieldNameTemp.substring(0, 2).equals("is")){
						getMethodName = "is" + fieldNameTemp.substring(0, 1).toUpperCase() + fieldNameTemp.substring(1);
					}else{
						// a boolean field already named "isXxx" is read by a method of the same name
						getMethodName = fieldNameTemp;
					}
				}
				Method mehtod = clazz.getMethod(getMethodName);
				
				Object fieldValue = mehtod.invoke(object);
				if(fieldValue instanceof Date){
					// Dates are stored as epoch milliseconds, e.g. 1000 ms after 1970 is stored as
					// 1000; queryCursorMatch turns them back into Date.
					fieldValue = ((Date) fieldValue).getTime();
				}
				objects.add(fieldValue);
			}
			
			// The value for the where placeholder must come last to line up with the "=?" added at
			// the end.
			objects.add(whereValue);
			
			updateContentSql = updateContentSql.substring(0, updateContentSql.length() - 1);
			// Every mapped field is overwritten, including ones equal to the existing row; _id is
			// not touched.
			updateContentSql = updateContentSql + " where " + whereClause + "=?";
			sqDB.execSQL(updateContentSql, objects.toArray());
		}
	}
	
	/**
	 * 
	* @Description: close the database
	 */
	public synchronized void closeEDB(){
		if(sqDB != null){
			// The helper stays set after closing, so openDB can reopen the connection.
			sqDB.close();
			sqDB = null;
		}
		if(sqLiteOpenHelper != null){
			sqLiteOpenHelper.close();
		}
	}

	/**
	 * 
	* @Description: insert one instance object data in the table named "t_" + className
	 */
	private void insertEDBOne(Object object)throws NoSuchMethodException, IllegalAccessException, InvocationTargetException{
		synchronized(SQLiteEasyHelper.this){
			Class<?> clazz = object.getClass();
			Field[] fields = clazz.getDeclaredFields();
			// get the className of class instance and make it equal to table name before "t_" + ...
			String className = subLastPointString(clazz.getName().toLowerCase());
			String tableName = "t_" + className;
			
			// Builds "insert into t_x (a,b) values(?,?)" with values bound in the same field
			// order.
			String insertContentSql = "insert into " + tableName + " (";
			ArrayList<Object> objects = new ArrayList<Object>();
			String fieldValues = ") values(";
			for(int i = 0; i < fields.length; i++){
				// the method of getting field name to database need convert firstly
				Field feild = fields[i];
				String fieldName = subLastPointString(feild.getName().toLowerCase());
				Class<?> fieldType = feild.getType();
				
				String logType = subLastPointString(fieldType.getName().toLowerCase());
				if(isSerialVersionUID(fieldName) || isInvalidFeildType(logType)){
					continue;
				}
				
				insertContentSql += fieldName + ",";
				fieldValues += "?,";
				// set the get method of class and convert it to database interpretable objects
				String getMethodName;
				String fieldNameTemp = subLastPointString(feild.getName());
				getMethodName = "get" + fieldNameTemp.substring(0, 1).toUpperCase() + fieldNameTemp.substring(1);
				if(boolean.class.isAssignableFrom(fieldType) && fieldNameTemp.length() >= 3 && !(fieldNameTemp.charAt(2) + "").equals("")){
					if(!fieldNameTemp.substring(0, 2).equals("is")){
						getMethodName = "is" + fieldNameTemp.substring(0, 1).toUpperCase() + fieldNameTemp.substring(1);
					}else{
						// a boolean field already named "isXxx" is read by a method of the same name
						getMethodName = fieldNameTemp;
					}
				}
				Method mehtod = clazz.getMethod(getMethodName);
				
				Object fieldValue = mehtod.invoke(object);
				if(fieldValue instanceof Date){
					fieldValue = ((Date) fieldValue).getTime();
				}
				objects.add(fieldValue);
			}
			
			insertContentSql = insertContentSql.substring(0, insertContentSql.length() - 1);
			fieldValues = fieldValues.substring(0, fieldValues.length() - 1);
			insertContentSql += fieldValues + ")";
			
			// An object with no mappable fields produces no statement; only a log line is written.
			if(objects.size() > 0){
				// judge whether there is table in database and match and insert the data
				if(isTableExist(dbName, tableName)){
					sqDB.execSQL(insertContentSql, objects.toArray());
				}else{
					LogUtil.log("SQLiteEasyHelper insertEDB", dbName + "数据库中,不存在该表:" + tableName);
				}
			}else{
				LogUtil.log("SQLiteEasyHelper insertEDB", className + "的实例中缺少对应字段的值，请检查");
			}
		}
	}
	
	/**
	 * 
	* @Description: query an instance object data in the table named "t_" + className
	 */
	private void queryEDBOne(Class<?> clazz, Object object, Cursor cursor)throws NoSuchMethodException, IllegalAccessException, InvocationTargetException{
		synchronized(SQLiteEasyHelper.this){
			Field[] fields = clazz.getDeclaredFields();
			for(int i = 0; i < fields.length; i++){
				Field feild = fields[i];
				String fieldName = subLastPointString(feild.getName().toLowerCase());
				Class<?> fieldType = feild.getType();
				
				String logType = subLastPointString(fieldType.getName().toLowerCase());
				if(isSerialVersionUID(fieldName) || isInvalidFeildType(logType)){
					continue;
				}
				String whichMethodName = subLastPointString(feild.getName());
				String setMethodName = "set" + whichMethodName.substring(0, 1).toUpperCase() + whichMethodName.substring(1);
				// A boolean named isOpen is set through setOpen, the rest of the name keeping its
				// case; open is set through setOpen as well.
				if(boolean.class.isAssignableFrom(fieldType) && whichMethodName.length() >= 3 && !(whichMethodName.charAt(2) + "").equals("")){
					if(whichMethodName.substring(0, 2).equals("is")){
						setMethodName = "set" + whichMethodName.substring(2);
					}else{
						setMethodName = "set" + whichMethodName.substring(0, 1).toUpperCase() + whichMethodName.substring(1);
					}
				}
				Method method = clazz.getMethod(setMethodName, fieldType);
				// The setter's parameter type must equal the declared field type exactly, e.g. a
				// primitive int field needs setX(int).
				Object fieldValue = queryCursorMatch(cursor, logType, cursor.getColumnIndex(fieldName));
				method.invoke(object, fieldValue);
			}
		}
	}
	
	/**
	 * 
	* @Description: match the different types of fields
	* @param columnIndex: the index of specific column in the cursor
	 */
	private Object queryCursorMatch(Cursor cursor, String logType, int columnIndex){
		Object object = new Object();
		if(logType.equals("int")){
			object = cursor.getInt(columnIndex);
		}else if(logType.equals("long")){
			// Longs live in text columns, so they are read as strings and parsed.
			object = Long.valueOf(cursor.getString(columnIndex));
		}else if(logType.equals("float")){
			object = cursor.getFloat(columnIndex);
		}else if(logType.equals("double")){
			object = cursor.getDouble(columnIndex);
		}else if(logType.equals("boolean")){
			// A boolean column counts as true only when its text is exactly "1"; any other value
			// reads as false.
			boolean isBoolVals = cursor.getString(columnIndex).equals("1")?true:false;
			object = isBoolVals;
		}else if(logType.equals("string")){
			object = cursor.getString(columnIndex);
		}else if(logType.equals("date")){
			// Reverses the epoch-millisecond storage used on insert and update.
			long longDate = Long.valueOf(cursor.getString(columnIndex));
			Date date = new Date(longDate);
			object = date;
		}
		// For an unmapped type a bare Object is returned; callers filter such fields out
		// beforehand.
		return object;
	}
	
	/**
	 * 
	* @Description: subtract the string after last point of fieldName and all string of fieldName doesn't contain point
	 */
	private String subLastPointString(String str){
		if(str.contains(".")){
			// Keeps the part after the last dot, e.g. "java.lang.string" gives "string"; names
			// without a dot come back unchanged.
			return str.substring(str.lastIndexOf(".") + 1, str.length());
		}else{
			return str;
		}
	}
	
	/**
	 * 
	* @Description: judge the field whether is serialVersionUID
	 */
	private boolean isSerialVersionUID(String fieldName){
		if(fieldName.toLowerCase().equals("serialversionuid")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 
	* @Description: judge the field whether can't match the database and filter
	 */
	private boolean isInvalidFeildType(String logType){
		// Type names arrive lower-cased and without package, so String and Date match "string" and
		// "date" here, while wrapper types such as Integer ("integer") do not.
		if(!logType.equals("int") && !logType.equals("long") && !logType.equals("float") && !logType.equals("double") && !logType.equals("boolean") && !logType.equals("string") && !logType.equals("date")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 
	* @Description: match the field type according to the type of field
	 */
	private String matchFeildType(String logType){
		String fileType;
		if(logType.equals("int")){
			fileType = "integer";
		}else if(logType.equals("long")){
			// Longs and dates go in text columns, which is why queryCursorMatch parses them back
			// from strings.
			fileType = "text";
		}else if(logType.equals("float")){
			fileType = "float";
		}else if(logType.equals("double")){
			fileType = "real";
		}else if(logType.equals("boolean")){
			fileType = "text";
		}else if(logType.equals("string")){
			fileType = "text";
		}else if(logType.equals("date")){
			fileType = "text";
		}else{
			fileType = "";
		}
		return fileType;
	}
	
	/**
	 * 
	* @Description: judge the table whether exist
	* @param typeName: not used
	* @param tableName: the name of table which is in the database
	* @return: true or false
	 */
	private boolean isTableExist(String typeName, String tableName){
		boolean isEr = false;
		// Reopens only when the helper exists and no connection is held yet.
		openDB();
		// The table is looked up by exact name in sqlite_master; the typeName argument plays no
		// part.
		String sql = "select count(*) as c from sqlite_master where type ='table' and name =?;";
		Cursor cursor = sqDB.rawQuery(sql, new String[]{tableName});
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count > 0){
				isEr = true;
			}
		}
		cursor.close();
		return isEr;
	}
	
	/**
	 * 
	* @Description: open database
	 */
	private static void openDB(){
		if(sqLiteOpenHelper != null && sqDB == null){
        	// The readable database is also used for every write; it is opened once and kept in
        	// the static field.
        	sqDB = sqLiteOpenHelper.getReadableDatabase();
        }
	}
}
