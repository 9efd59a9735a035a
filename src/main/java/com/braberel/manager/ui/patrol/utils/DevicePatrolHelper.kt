/*
 * Decides whether a device patrol task may run again yet. It takes the latest finish time from
 * stored feedback records and from patrolled database rows, falling back to the task's own last
 * finish time. If that time plus the required interval is still in the future, it returns No with
 * a localized wait message; otherwise it returns Yes.
 */
package com.braberel.manager.ui.patrol.utils

import com.alibaba.fastjson.JSON
import com.braberel.manager.R
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.model.entity.PatrolFedBackEntity
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean_Table
import com.braberel.manager.ui.patrol.bean.PatrolFedbackBean
import com.braberel.manager.ui.patrol.bean.PatrolStatusEnum
import com.braberel.manager.uitls.DateUtils
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.util.Calendar
import kotlin.jvm.JvmStatic

object DevicePatrolHelper {

    @JvmStatic
    fun checkIsAfterIntervalTime(task: PatrolDeviceBean): IntervalInvalidationResult {
        // 如果没有时间间隔要求,可以直接执行
        val timeSpan = task.timespan?.toIntOrNull() ?: 0
        // A missing or unparsable timespan counts as zero, so the check is skipped.
        if (timeSpan <= 0) {
            return Yes
        }
        // 如果不是时或天单位,也可以直接执行
        if (task.timespanUnit?.toIntOrNull().let { it != 1 && it != 2 }) {
            return Yes
        }
        // 从上到下依次是:已反馈的任务,数据库,任务数据
        val feedbackRecordTime = try {
            // Each stored entity holds a JSON PatrolFedbackBean, and the latest parsable time for
            // this device is kept. Any exception, such as malformed JSON, drops this source to
            // null.
            LMmanagerApplicaotion.dbUtils.findAll(PatrolFedBackEntity::class.java)
                ?.map {
                    JSON.parseObject(it.patrolFedBacBean, PatrolFedbackBean::class.java)
                }
                ?.asSequence()
                ?.filter { it != null && it.deviceID == task.deviceID }
                ?.mapNotNull { DateUtils.parse(it.time, "yyyy-MM-dd HH:mm:ss") }
                ?.maxOrNull()
        } catch (e: Exception) {
            null
        }
        val databaseRecordTime = try {
            // Only this device's rows already marked PATROLLED count. A failing query yields null.
            SQLite.select()
                .from(PatrolDeviceBean::class.java)
                .where(PatrolDeviceBean_Table.deviceID.eq(task.deviceID))
                .and(PatrolDeviceBean_Table.patrolStatus.eq(PatrolStatusEnum.PATROLLED))
                .queryList()
                .asSequence()
                .mapNotNull { DateUtils.parse(it.lastFinishedTime, "yyyy-MM-dd HH:mm:ss") }
                .maxOrNull()
        } catch (e: Exception) {
            null
        }
        // 两者都有时取较晚的那个
        val lastRecordTime = if (feedbackRecordTime != null && databaseRecordTime != null) {
            maxOf(feedbackRecordTime, databaseRecordTime)
        } else {
            feedbackRecordTime ?: databaseRecordTime
        }
        val previousTaskFinishedTimeCalendar =
            (lastRecordTime ?: DateUtils.parse(task.lastFinishedTime, "yyyy-MM-dd HH:mm:ss")) ?: return Yes


        val calendar = previousTaskFinishedTimeCalendar.clone() as Calendar
        // Unit 1 adds hours and the other accepted unit adds days. For example, a last finish at
        // 08:00 with timespan 2 and unit 1 is due at 10:00.
        calendar.add(if (task.timespanUnit?.toIntOrNull() == 1) Calendar.HOUR_OF_DAY else Calendar.DAY_OF_MONTH, timeSpan)
        // In that example, at 09:30 the result is No. At exactly 10:00, after() is false, so the
        // result is Yes.
        if (calendar.after(Calendar.getInstance())) {
            val timSpanDes = LMmanagerApplicaotion.context.getString(
                if (task.timespanUnit?.toIntOrNull() == 1) R.string.device_patrol_time_span_hour else R.string.device_patrol_time_span_day,
                timeSpan
            )
            val msg = LMmanagerApplicaotion.context.getString(R.string.device_patrol_next_task_execute_time_not_arrived_tip, timSpanDes)
            return No(msg)
        }

        return Yes
    }
}
