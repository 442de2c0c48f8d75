/*
 * A fragment that edits a calendar event: name, location, description, and a start and an end
 * time. Two epoch-millisecond fields hold the start and end. The date and time pickers and the
 * all-day checkbox write those fields and the matching text views. initTime draws both times from
 * the fields and fills in defaults while a field is 0. parserSuccess loads a parsed
 * CalenderCodeInfo into the inputs and fields, then calls initTime. getText, getFormatContent and
 * getCodeInfo read the inputs and both fields to build the output.
 */
package com.ixletra.create.impl

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixletra.R
import com.ixletra.bean.CalenderCodeInfo
import com.ixletra.bean.CodeInfo
import com.ixletra.databinding.FragmentCalendarInputBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CreateCalendarFragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentCalendarInputBinding

    /**
     * Start in epoch milliseconds; 0 means unset, and initTime replaces it with the current time.
     */
    private var mStartTimestamp: Long = 0L
    /**
     * End in epoch milliseconds; 0 makes initTime set it to one hour after the start.
     */
    private var mEndTimestamp: Long = 0L


    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before any listener is attached, so both text views and both timestamps already
        // hold values when the user first taps; it relies on mBinding, which onCreateView has
        // already assigned.
        initTime()
        super.onViewCreated(view, savedInstanceState)
        mBinding.tvStartDate.setOnClickListener {
            showDatePickerDialog(true)
        }
        mBinding.tvStartTime.setOnClickListener {
            showTimePickerDialog(true)
        }
        mBinding.tvEndDate.setOnClickListener {
            // While the all-day box is checked, its listener fixes the end, so taps on the end
            // fields do nothing.
            if (mBinding.checkbox.isChecked) return@setOnClickListener
            showDatePickerDialog(false)
        }
        mBinding.tvEndTime.setOnClickListener {
            if (mBinding.checkbox.isChecked) return@setOnClickListener
            showTimePickerDialog(false)
        }

        mBinding.checkbox.apply {
            // The first state set that matches wins: checked uses color_3b8ef4 and unchecked uses
            // black.
            buttonTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    ContextCompat.getColor(requireActivity(), R.color.color_3b8ef4),
                    Color.BLACK
                ),
            )
            // When checked, the event ends at the last moment of the start day
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The start's date is kept and its time is replaced; a start at 14:30 gives an
                    // end of 23:59:59.999 on that same day.
                    val calender = Calendar.getInstance().apply {
                        timeInMillis = mStartTimestamp
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                        set(Calendar.MILLISECOND, 999)
                    }
                    mEndTimestamp = calender.timeInMillis

                    val year = calender.get(Calendar.YEAR)
                    val month = calender.get(Calendar.MONTH)
                    val day = calender.get(Calendar.DAY_OF_MONTH)
                    val hour = calender.get(Calendar.HOUR_OF_DAY)
                    // The minute here is always 59, so it needs no zero padding.
                    var minute = calender.get(Calendar.MINUTE).toString()
                    // Calendar months count from 0, hence month + 1.
                    mBinding.tvEndDate.text = "$year-${month + 1}-$day"
                    mBinding.tvEndTime.text = "$hour:$minute"
                    // The end fields turn grey (color_cecece) while locked; unchecking restores
                    // color_707070 below.
                    this@CreateCalendarFragment.resources.getColor(R.color.color_cecece).let {
                        mBinding.tvEndDate.setTextColor(it)
                        mBinding.tvEndTime.setTextColor(it)
                    }
                }else{
                    this@CreateCalendarFragment.resources.getColor(R.color.color_707070).let {
                        mBinding.tvEndDate.setTextColor(it)
                        mBinding.tvEndTime.setTextColor(it)
                    }

                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        mBinding = FragmentCalendarInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Always reports the form as valid, so no input blocks creation.
     */
    override fun check(): Boolean {
        return true
    }

    private fun initTime() {
        val calendar = Calendar.getInstance()
        // With no start yet, the calendar keeps the current time as the default start.
        if (mStartTimestamp != 0L) {
            calendar.timeInMillis = mStartTimestamp
        }
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        var minute = calendar.get(Calendar.MINUTE).toString()
        // Minutes below 10 get a leading zero, so 9:05 shows instead of 9:5; hours are not padded.
        if (minute.toInt() < 10) {
            minute = "0$minute"
        }
        mBinding.tvStartDate.text = "$year-${month + 1}-$day"

        mBinding.tvStartTime.text = "$hour:$minute"
        // Writes the value back, so a defaulted start stays fixed on later calls.
        mStartTimestamp = calendar.timeInMillis

        if (mEndTimestamp != 0L) {
            calendar.timeInMillis = mEndTimestamp
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE).toString()
            if (minute.toInt() < 10) {
                minute = "0$minute"
            }
        } else {
            // Default end is one hour after the start
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            // minute is not recomputed because adding an hour never changes the minute, so the
            // start's padded minute still applies; a start of 23:40 rolls to 0:40 on the next day.
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
        }
        mBinding.tvEndDate.text = "$year-${month + 1}-$day"
        mBinding.tvEndTime.text = "$hour:$minute"
        // Keeps the defaulted end, so the next initTime call shows the same value.
        mEndTimestamp = calendar.timeInMillis
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Only calendar codes fill this form; any other type leaves it unchanged.
        if (codeInfo !is CalenderCodeInfo) return
        mBinding.etName.setText(codeInfo.eventName)
        mBinding.etLocation.setText(codeInfo.location)
        mBinding.etDest.setText(codeInfo.description)
        // Single-letter fields read both unpadded and zero-padded numbers, such as 9:05:00 and
        // 09:05:00.
        val simpleDateFormat = SimpleDateFormat("yyyy-M-d H:mm:ss", Locale.getDefault())
        simpleDateFormat.parse(codeInfo.startTime)?.let { mStartTimestamp = it.time }

        simpleDateFormat.parse(codeInfo.endTime)?.let { mEndTimestamp = it.time }
        // A time that did not yield a Date keeps its previous value; if that value is still 0,
        // initTime defaults it.
        initTime()
    }


    override fun getText(): String {
        val name = mBinding.etName.text.toString()
        val location = mBinding.etLocation.text.toString()
        val dest = mBinding.etDest.text.toString()

        // Passes the raw epoch milliseconds; CalenderCodeInfo.toText decides how they appear in
        // the text.
        return CalenderCodeInfo.toText(name, mStartTimestamp, mEndTimestamp, location, dest)
    }

    override fun getFormatContent(): String {
        val name = mBinding.etName.text.toString()
        val location = mBinding.etLocation.text.toString()
        val dest = mBinding.etDest.text.toString()

        // Times are stored as yyyy-MM-dd HH:mm:ss, the form scanned events have and the result
        // screen reads, while getText receives them as Long.
        return CalenderCodeInfo.toFormatContent(name, formatTime(mStartTimestamp), formatTime(mEndTimestamp), location, dest)
    }

    override fun getCodeInfo(): CodeInfo {
        val name = mBinding.etName.text.toString()
        val location = mBinding.etLocation.text.toString()
        val dest = mBinding.etDest.text.toString()

        // Calls getText as well, so the result carries both the encoded text and the formatted
        // times.
        return CalenderCodeInfo(getText(),name, formatTime(mStartTimestamp), formatTime(mEndTimestamp), location, dest)
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared; output
     * uses the default time zone.
     */
    private fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))

    private fun showDatePickerDialog(isStart: Boolean) {
        // Opens the dialog on the stored date of whichever side is being edited.
        val calendar = Calendar.getInstance()
        if (isStart) {
            calendar.timeInMillis = mStartTimestamp
        } else {
            calendar.timeInMillis = mEndTimestamp
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(requireActivity(), { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            if (isStart) {
                mStartTimestamp = calendar.timeInMillis
                mBinding.tvStartDate.text = "$year-${month + 1}-$dayOfMonth"
                // An all-day end follows the start to its new day; the box's listener sets it.
                if (mBinding.checkbox.isChecked) mBinding.checkbox.run { isChecked = false; isChecked = true }
            } else {
                // No all-day sync is needed here, because end dates can only be picked while the
                // box is unchecked.
                mEndTimestamp = calendar.timeInMillis
                mBinding.tvEndDate.text = "$year-${month + 1}-$dayOfMonth"
            }
        }, year, month, day)

        dialog.show()
    }


    private fun showTimePickerDialog(isStart: Boolean) {
        val calendar = Calendar.getInstance()
        if (isStart) {
            calendar.timeInMillis = mStartTimestamp
        } else {
            calendar.timeInMillis = mEndTimestamp
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val dialog = TimePickerDialog(requireActivity(), { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            if (isStart) {
                mStartTimestamp = calendar.timeInMillis
                // The minute is padded to two digits, matching the text initTime writes.
                mBinding.tvStartTime.text = "$hour:${minute.toString().padStart(2, '0')}"
            } else {
                mEndTimestamp = calendar.timeInMillis
                mBinding.tvEndTime.text = "$hour:${minute.toString().padStart(2, '0')}"
            }
        }, hour, minute, false)
        dialog.show()
    }

}
