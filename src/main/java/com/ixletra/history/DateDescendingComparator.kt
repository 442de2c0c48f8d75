/*
 * Orders date strings newest first, with the literal "Today" treated as later than any parsed
 * date.
 */
package com.ixletra.history

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

class DateDescendingComparator : Comparator<String> {
    override fun compare(o1: String?, o2: String?): Int {
        val secondTime: Long?
        val firstTime: Long?
        if (o2.equals("Today")) {
            secondTime = Long.MAX_VALUE
        } else {
            // Any other string must match the pattern yyyy-MM-dd HH:mm, or parse throws.
            secondTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .parse(o2)?.time
        }
        if (o1.equals("Today")) {
            firstTime = Long.MAX_VALUE
        } else {
            firstTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .parse(o1)?.time
        }
        // Swapped arguments give descending order: if o1 is "Today", this compares a smaller time
        // with Long.MAX_VALUE, so the result is negative and o1 sorts first.
        return compareValues(secondTime, firstTime)
    }
}
