package app.util

import java.util.Calendar
import java.util.Date

/**
 * Colocas a hora para o ultimo segundo do dia de acordo com este calendario
 */
fun Calendar.endDay(): Calendar {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
    return this
}

fun Calendar.endDayDate(): Date {
    endDay()
    return time
}

/**
 * Colocas a hora para o comeco do dia de acordo com este calendario
 */
fun Calendar.startDay(): Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

fun Calendar.startDayDate(): Date {
    startDay()
    return time
}

fun todayCal(): Calendar = Calendar.getInstance()
