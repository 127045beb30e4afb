/*
 * Orders parameter entries by name with String.compareTo, which is case-sensitive by UTF-16 code
 * unit, so "Z" sorts before "a".
 */
package com.brasaren.utils;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 请求参数按名称排序 */
class ParamComparator implements Comparator<Map.Entry<String, List<String>>> {

    @Override
    public int compare(Map.Entry<String, List<String>> a, Map.Entry<String, List<String>> b) {
        return a.getKey().compareTo(b.getKey());
    }
}
