/*
 * Builds query strings from a parameter map. getSign joins url?k=v&k=v, hashes the result with
 * SecretUtils.md5_32_d, returns the 32-character value and stores its first 16 characters in
 * App.key. getUrlByMap returns the same joined string without hashing it.
 */
package com.cyvovik.jiangganappcore.utils;

import com.cyvovik.jiangganappcore.App;

import java.util.Map;

public class SignUtils {
	/**
	 * 根据地址获取签名
	 */
	public static String getSign(Map<String,String> map,String url){
		//拼接地址
		String sign = url+"?";
		//拼接参数
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Entries are appended in the map's iteration order and without URL encoding, so a
			// LinkedHashMap gives a repeatable string: userId=7 then timestamp=9 yields
			// url?userId=7&timestamp=9.
			sign = sign+entry.getKey()+"="+entry.getValue()+"&";
		}
		//去掉最后的&
		sign = sign.substring(0, sign.length()-1);
		//md5加密,取32位的md5值
		String key_all = SecretUtils.md5_32_d(sign);
		//取出16位key
		App.key = key_all.substring(0, 16);
		return key_all;
	}
	/**
	 * 根据地址和条件拼接URL地址
	 */
	public static String getUrlByMap(Map<String,String> map,String url){
		String  str = url+"?";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			 L.e("SIGN:>>>>","Key = " + entry.getKey() + ", Value = " + entry.getValue());
			  str = str+entry.getKey()+"="+entry.getValue()+"&";
		}
		// Dropping the last character removes the trailing & or, for an empty map, the ? itself,
		// so the bare url is returned.
		return str.substring(0, str.length()-1);
	}
}
