package unnamed

object StringUtils {
    @JvmStatic
    fun contains(s: String, sub: String): Boolean = s.contains(sub)

    @JvmStatic
    fun indexOf(s: String, sub: String, start: Int, ignoreCase: Boolean): Int = s.indexOf(sub, start, ignoreCase)

    @JvmStatic
    fun startsWith(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun isBlank(s: String): Boolean = s.isBlank()
}
