/*
 * Setting item for one location that starts with no ids, zero counts and a show gap of -1.
 */
package com.ixletra.bean

class AdLocalSettingItem(adLocation: String)
    : AdSettingItem(ArrayList(), 0, 0, -1, 0, adLocation)
