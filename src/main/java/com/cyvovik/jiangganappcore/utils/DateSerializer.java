/*
 * Gson calls serialize for each Date it writes once this serializer is registered, and the output
 * carries no time zone or text format, so the receiving side has to rebuild the date from the raw
 * number.
 */
package com.cyvovik.jiangganappcore.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date 序列化 gson，输出为毫秒时间戳；供 GsonBuilder.registerTypeAdapter(Type, Object) 注册使用
 */
public class DateSerializer implements JsonSerializer<Date> {
	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		// A Date one second past the epoch becomes the JSON number 1000.
		return new JsonPrimitive(src.getTime());
	}
}
