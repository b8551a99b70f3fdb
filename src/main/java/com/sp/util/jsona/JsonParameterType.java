/*
 * Describes a one-argument generic type, such as List<Item>, built from two classes so that
 * JsonUtil.invokeList can read the element class; it reports no owner type.
 */
package com.sp.util.jsona;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <b>Application name：</b> 类型<br>
 * <b>Application describing：</b> 参数化的类型 <br>
 */
public class JsonParameterType implements ParameterizedType {


	Class<?> raw, arguments;

	/**
	 * The element class comes first and the raw class second, the reverse of how the type is
	 * written.
	 */
	public JsonParameterType(Class<?> arguments, Class<?> raw) {
		this.raw = raw;
		this.arguments = arguments;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return new Type[] { arguments };
	}

	@Override
	public Type getRawType() {
		return raw;
	}

	@Override
	public Type getOwnerType() {
		return null;
	}

}
