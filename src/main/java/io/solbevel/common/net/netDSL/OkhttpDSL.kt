/*
 * Builds a signature by joining the map's values in the key order set by MapKeyComparator,
 * appending appkey, and passing the result to MD5.md5.
 */
package io.solbevel.common.net.netDSL

import io.solbevel.common.MD5

import java.util.TreeMap

/**
 * 获取签名
 */
fun getSign(map: Map<String, String>, appkey: String): String {
    // An empty map returns an empty string instead of hashing appkey alone.
    if (map.isEmpty()) return ""
    val sign: String
    val sortedMap = TreeMap<String, String>(MapKeyComparator())
    sortedMap.putAll(map)

    val strBuff = StringBuffer()
    val set = sortedMap.keys
    val iterator = set.iterator()
    while (iterator.hasNext()) {
        val key = iterator.next()
        // Only the values are appended, not the keys.
        strBuff.append(sortedMap[key])
    }

    val adminsign = strBuff.append(appkey).toString()
    sign = MD5.md5(adminsign)

    return sign
}
