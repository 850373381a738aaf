package com.syrino.android.features.carousel.data

import java.io.Serializable

/** A discovery carousel's data: its title and the deep link of its "see more". */
abstract class BaseDiscovery : Serializable {
    open val title: String = ""
    open val moreLink: String = ""
}
