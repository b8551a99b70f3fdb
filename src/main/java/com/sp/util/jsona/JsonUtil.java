/*
 * Fills Java bean instances from org.json data by reflection. The parserJson overloads turn text,
 * a stream or a JSONObject into a JSONObject and pass it to invokeObject. invokeObject creates the
 * bean with its no-argument constructor, walks the class's own declared fields, picks each JSON
 * key through JsonAlias, and writes the value by field type: dates, lists through invokeList,
 * enums, strings and numbers through invokePrimary, and nested beans by recursion. invokeList
 * builds a list whose element class comes from a ParameterizedType. Errors are printed rather than
 * thrown and give null or a partly filled bean.
 */
package com.sp.util.jsona;

import com.sp.util.jsona.anotation.DateFormat;
import com.sp.util.jsona.anotation.IgnoreValue;
import com.sp.util.jsona.anotation.JsonAlias;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Application name：</b> 类型<br>
 * <b>Application describing：</b> 类型 <br>
 * 
 * 
 * <br>
 * 
 * 
 * @{@link JsonAlias} Json中可能含有别名时省去一大串if语句
 * @{@link DateFormat} 时间格式
 * @{@link IgnoreValue} 忽略属性
 */
public class JsonUtil {

	/**
	 * 一般普通字符串数据
	 * 
	 * @param <T>
	 * @param json
	 * @param clazz
	 * @return
	 */
	public <T> T parserJson(String json, Class<T> clazz) {
		Object obj = null;
		// Only malformed JSON text is caught here, and it gives null; invokeObject handles its own
		// reflection errors.
		try {
			obj = invokeObject(clazz, new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (T) obj;
	}

	/**
	 * @param json
	 * @param clazz
	 * @return
	 */
	public <T> T parserJson(JSONObject json, Class<T> clazz) {
		return invokeObject(clazz, json);
	}

	/**
	 * @param stream
	 * @param clazz
	 * @return
	 */
	public <T> T parserJson(InputStream stream, Class<T> clazz) {
		try {
			// Reads the whole stream, which is closed afterwards, and decodes the bytes with the
			// platform default charset; any failure gives null.
			return parserJson(new String(inputStreamToString(stream)), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param json
	 * @param listName
	 * @param Javabean
	 * @param listItem
	 * @param listType
	 * @return
	 * <br>全部new JSONObject后调用方法invoke出来的
	 */
	public <T> T parserJsonFromTemplete(String json, String listName,
			Class<?> Javabean, Class<?> listItem, Class<?> listType) {
		Field f;
		List<?> datas = null;
		try {
			// The list field must be declared on Javabean itself, not inherited, or
			// NoSuchFieldException makes the result null.
			f = Javabean.getDeclaredField(listName);
			f.setAccessible(true);
			JsonAlias alias = f.getAnnotation(JsonAlias.class);
			JSONObject jo = new JSONObject(json);
			String aliasName = listName;
			if (alias != null) {
				// The first alias present as a key wins, and later aliases are not checked.
				for (String s : alias.name()) {
					System.out.println(s);
					if (jo.has(s)) {
						aliasName = s;
						break;
					}
				}
			}
			// A listName field with an alias but no matching key is read under listName itself.
			datas = (List<?>) invokeList(
					new JsonParameterType(listItem, listType), new JSONObject(
							json).getJSONArray(alias != null ? aliasName
							: listName));
			// invokeObject fills the other fields first; the list built from listItem then
			// overwrites whatever it put into the list field.
			Object temp = invokeObject(Javabean, jo);
			f.set(temp, datas);
			return (T) temp;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<?> invokeList(Type type, JSONArray array) throws JSONException {
		List<Object> datas = new ArrayList<Object>();
		// A type without arguments, such as a raw List, gives an empty list without reading the
		// array.
		if (type instanceof ParameterizedType) {
			// Only the first type argument is used, and it must be a plain class. For example,
			// List<Integer> with [1,2] reaches the Integer branch and gives [1, 2].
			Class<?> clazz = (Class<?>) ((ParameterizedType) type)
					.getActualTypeArguments()[0];
			for (int i = 0; i < array.length(); i++) {
				// Strings and primitives are copied as the raw JSON values, number and boolean
				// wrappers are read as their type; every other element must be a JSON object.
				if (clazz.isAssignableFrom(String.class)
						|| clazz.isPrimitive()) {
					datas.add(array.get(i));
				} else if (clazz == Integer.class) {
					datas.add(array.getInt(i));
				} else if (clazz == Long.class) {
					datas.add(array.getLong(i));
				} else if (clazz == Float.class) {
					// Floats are read as doubles and then narrowed, so precision beyond float is
					// lost.
					datas.add((float) array.getDouble(i));
				} else if (clazz == Double.class) {
					datas.add(array.getDouble(i));
				} else if (clazz == Boolean.class) {
					datas.add(array.getBoolean(i));
				} else {
					datas.add(invokeObject(clazz, array.getJSONObject(i)));
				}
			}
			return datas;
		} else {
			return datas;
		}
	}

	/**
	 * 更由复杂Json数据，包含集合，数组，对象或这些复杂结构
	 * 
	 * @param <T>
	 * @param clazz
	 * @param jo
	 * @return
	 */
	private <T> T invokeObject(Class clazz, JSONObject jo) {
		Object temp = null;
		try {
			// Needs an accessible no-argument constructor; otherwise the exception is caught and
			// null is returned.
			temp = clazz.newInstance();// 将要返回的数据
			// getDeclaredFields lists only this class's fields, so fields inherited from
			// superclasses are never filled.
			Field[] fields = clazz.getDeclaredFields();// 每个属性
			Field tempField;
			JsonAlias alias;
			for (int i = 0; i < fields.length; i++) {
				tempField = fields[i];
				// 允许所有非继承属性
				tempField.setAccessible(true);
				alias = tempField.getAnnotation(JsonAlias.class);
				String param = tempField.getName(); // 默认的参数名，但因为有时候Json可能含有别名。比如 blog_img_url=blogImgUrl
				if (alias != null) {
					for (String s : alias.name()) {
						System.out.println(s);
						if (jo.has(s)) {
							param = s;
							System.out.println(param);
							break;
						}
					}
				}

				IgnoreValue ignorevalue = tempField
						.getAnnotation(IgnoreValue.class);
				if (ignorevalue != null) {
					continue;
				}
				// A missing key leaves the constructor's value. The check comes before the setter
				// lookup, so a missing setter matters only for keys that are present.
				if (!jo.has(param)) {
					continue;
				}
				// 时间格式化
				boolean isDate = java.util.Date.class.isAssignableFrom(tempField
						.getType());// Date
				DateFormat dateformat = tempField
						.getAnnotation(DateFormat.class);// 时间格式
				boolean isPrimitive = tempField.getType().isPrimitive() // 基本数据类型
						|| tempField.getType() == Integer.class || tempField.getType() == Long.class
						|| tempField.getType() == Float.class || tempField.getType() == Double.class
						|| tempField.getType() == Boolean.class;
				boolean isString = String.class.isAssignableFrom(tempField
						.getType());
				boolean isList = java.util.List.class.isAssignableFrom(tempField
						.getType());
				boolean isEnum = tempField.getType().isEnum();// 枚举
				// bool的set'方法Name不正确
				String FieldName = tempField.getName();

				String U = tempField.getName().substring(0, 1).toUpperCase();
				FieldName = U + tempField.getName().substring(1);
				// For example, the field "name" gives "setName".
				String setMethodName = "set" + FieldName.substring(0, 1).toUpperCase()
						+ FieldName.substring(1);
				// Boolean fields get setter names in JavaBean style: "isOpen" maps to setOpen,
				// and "open" to setOpen. Names shorter than three characters keep the plain "set"
				// form.
				if (boolean.class.isAssignableFrom(tempField.getType())) {
					String s = tempField.getName();
					if (s.length() >= 3) {
						char name = s.charAt(2);

						if (!(s.substring(0, 2).equals("is") && (name >= 'A' && name <= 'Z'))) {
							setMethodName = "set" + FieldName;
						} else {
							setMethodName = "set" + FieldName.substring(2);
						}
					}
				}
				// Finds only a public setter whose parameter is exactly the field type. If none
				// exists, NoSuchMethodException ends the whole loop, so the rest of the fields
				// stay unset.
				Method setMethod = clazz.getMethod(setMethodName,
						tempField.getType());
				// JSON null is skipped only after the setter lookup, so a missing setter aborts
				// even when the value is null.
				if (jo.isNull(param)) {
					continue;
				}
				// Without DateFormat, or with time() set, the value is read as epoch milliseconds.
				// Otherwise the text is parsed with the pattern, and a ParseException stops the
				// remaining fields.
				if (isDate) {
					setMethod.invoke(temp,
							dateformat != null ? (!dateformat.time() ? new SimpleDateFormat(
									dateformat.value()).parse(jo.getString(param))
									: new java.util.Date(jo.getLong(param)))
									: new java.util.Date(jo.getLong(param)));

				} else {
					if (isList) {
						setMethod.invoke(temp, invokeList(
								tempField.getGenericType(),
								jo.getJSONArray(param)));
					} else if (isEnum) {
						// The text must match a constant name exactly, e.g. "RED". Otherwise the
						// IllegalArgumentException is caught and the remaining fields stay unset.
						setMethod.invoke(
								temp,
								Enum.valueOf((Class) tempField.getType(),
										jo.getString(param)));
					} else if (isPrimitive || isString) {
						// String fields carrying DateFormat get the date written with its pattern.
						if (isString && dateformat != null) {
							// Text values are parsed and re-formatted with the same pattern, while
							// time() values are epoch milliseconds formatted with it.
							setMethod.invoke(temp, new SimpleDateFormat(dateformat.value()).format(!dateformat.time() ? 
									new SimpleDateFormat(dateformat.value()).parse(jo
											.getString(param)) : new java.util.Date(jo.getLong(param))));
							continue;
						}
						// The value is passed as text and converted by invokePrimary according to
						// the field type.
						invokePrimary(temp, setMethod, tempField.getType(),
								jo.getString(param));
					} else {
						// Any other field type is treated as a nested bean, so the value must be a
						// JSON object or a JSONException stops the remaining fields.
						setMethod.invoke(temp, invokeObject(tempField.getType(),
								jo.getJSONObject(param)));
					}
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// temp may be partly filled if an exception ended the loop early.
		return (T) temp;
	}

	/**
	 * @param temp
	 *            :须要invoke的对象
	 * @param setMethod
	 *            :该字段的set'方法
	 * @param parameterType
	 *            ：该字段的类型
	 * @param parameterValue
	 *            :json值
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private void invokePrimary(Object temp, Method setMethod,
			Class<?> parameterType, String parameterValue)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// Dispatch is by simple name, so each primitive shares a branch with its wrapper, e.g.
		// "42" for an int or Integer field sets 42. Types with no branch, such as short or char,
		// are left untouched.
		String parameName = parameterType.getSimpleName();
		if ("String".equals(parameName)) {
			setMethod.invoke(temp, parameterValue.toString());
		} else if ("int".equals(parameName) || "Integer".equals(parameName)) {
			// Empty text becomes 0 for int fields only. For the other numeric types it makes
			// parsing throw NumberFormatException, which invokeObject catches as an
			// IllegalArgumentException.
			if (parameterValue.toString().equals("")
					|| parameterValue.toString() == null)
				setMethod.invoke(temp, 0);
			else
				setMethod.invoke(temp, Integer.parseInt(parameterValue
						.toString()));
		} else if ("float".equals(parameName) || "Float".equals(parameName)) {
			setMethod.invoke(temp, Float.parseFloat(parameterValue.toString()));
		} else if ("double".equals(parameName) || "Double".equals(parameName)) {
			setMethod
					.invoke(temp, Double.parseDouble(parameterValue.toString()));
		} else if ("boolean".equals(parameName) || "Boolean".equals(parameName)) {
			// Any text other than "true", ignoring case, sets false.
			setMethod
					.invoke(temp, Boolean.parseBoolean(parameterValue.toString()));
		} else if ("long".equals(parameName) || "Long".equals(parameName)) {
			setMethod.invoke(temp, Long.parseLong(parameterValue.toString()));
		}
	}

	// 输入流转化成字节数组
	public byte[] inputStreamToString(InputStream inStream) throws Exception {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];

		int len = 0;

		// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
		while ((len = inStream.read(buffer)) != -1) {

			outStream.write(buffer, 0, len);

		}

		byte[] data = outStream.toByteArray();

		// The caller's stream is closed here, so it cannot be reused after this call.
		inStream.close();

		outStream.close();

		return data;

	}

}
