package com.syrino.android.features.feed.components

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a course's progress card: the course whose progress it shows. */
class CourseProgressCardModel : BaseComponentModel<CourseProgressCardModel>() {
    var course: Course<*> = Course.EMPTY
}
