/*
 * Holds a list of ChoiceData entries and derives a total tally and a tally-weighted average value
 * from them. initialize and updateChoice both replace the list and then call recalculateTallies,
 * so the derived fields stay in step with the list.
 */
package com.syrino.android.data.models

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.models.utils.StringUtil
import java.io.Serializable
import kotlin.math.roundToInt

class ChoicesEntity : Serializable
{
    companion object
    {
        private const val CHOICE_SHORT_DISPLAY_FORMAT = "%s (%s)"
        private const val CHOICE_DISPLAY_MAX_LENGTH = 20
    }

    // Changed only by recalculateTallies; read through roundedAverageValue.
    private var averageValue = 0f

    var totalTally : Int = 0
        private set

    var rawDataList = listOf<ChoiceData>()
        private set

    val roundedAverageValue : Int
        get()
        {
            return averageValue.roundToInt()
        }

    // Example: values 1 (tally 2) and 3 (tally 1) give totalValue 5 and totalTally 3, so the
    // average is 1.67 and roundedAverageValue is 2.
    fun recalculateTallies()
    {
        var totalValue = 0
        totalTally = 0
        for (data in rawDataList)
        {
            val value = data.value
            totalTally += data.tally

            totalValue += value * data.tally
        }

        // With no tallies at all, the average is 0 rather than the result of dividing by zero.
        averageValue = if (totalTally != 0) totalValue / totalTally.toFloat() else 0f
    }

    fun getShortDisplayString(choiceId: String): String
    {
        // An unknown id falls back to a default-constructed ChoiceData, so a string is still
        // produced.
        val choice = rawDataList.find { it.id == choiceId } ?: ChoiceData()

        return CHOICE_SHORT_DISPLAY_FORMAT.format(
                StringUtil.truncateTextWithEllipsis(choice.text, CHOICE_DISPLAY_MAX_LENGTH),
                choice.tally)
    }

    fun initialize(dataList: List<ChoiceData>)
    {
        rawDataList = dataList
        recalculateTallies()
    }

    fun updateChoice(choice: ChoiceData)
    {
        val newRawDataList = rawDataList.toMutableList()
        // The list is copied, but foundChoice is the same object the previous list held, so its
        // tally changes in place.
        val foundChoice = newRawDataList.find { it.id == choice.id }

        if (foundChoice == null)
        {
            // A new choice enters with a tally of 1, whatever tally it arrived with.
            choice.tally = 1
            newRawDataList.add(choice)
        }
        else
        {
            foundChoice.tally += 1
        }

        if (newRawDataList.size > 1)
        {
            // Sorting by id keeps the order the same across updates, whichever choice was added
            // last.
            newRawDataList.sortWith { e1: ChoiceData, e2: ChoiceData -> compareValues(e1.id, e2.id) }
        }

        rawDataList = newRawDataList
        recalculateTallies()
    }
}
