package com.ixletra.history

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

class DateDescendingComparator : Comparator<String> {
    override fun compare(o1: String?, o2: String?): Int {
        val time1: Long?
        val time2: Long?
        if (o2.equals("Today")) {
            time1 = Long.MAX_VALUE
        } else {
            time1 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .parse(o2)?.time
        }
        if (o1.equals("Today")) {
            time2 = Long.MAX_VALUE
        } else {
            time2 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .parse(o1)?.time
        }
        return compareValues(time1, time2)
    }
}
