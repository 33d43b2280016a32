package com.dalmenix.pondteam.bean

/** A shop banner: value is the image url; type 0 shows the images, 1 opens goods url (an id), else the web page url. */
class BannerBean {
    var value: String = ""
    var type: Int = 0
    var url: String = ""
}
