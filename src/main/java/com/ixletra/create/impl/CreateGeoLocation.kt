/*
 * Backs the location input form, converting between a GeoCodeInfo's numeric coordinates and the
 * text in the latitude, longitude and query fields. parserSuccess writes the numbers as text.
 * getText passes the raw strings on, while getFormatContent and getCodeInfo parse them to doubles
 * and fall back when parsing fails. check only tests that both coordinates are non-empty, so text
 * such as "abc" passes it and reaches those fallbacks.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.GeoCodeInfo
import com.ixletra.databinding.FragmentGeoInputBinding

class CreateGeoLocation : BaseImplFragment() {

    /**
     * Assigned in onCreateView and read by all other overrides.
     */
    private lateinit var mBinding: FragmentGeoInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentGeoInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo !is GeoCodeInfo) return
        mBinding.etLat.setText(codeInfo.latitude.toString())
        mBinding.etLon.setText(codeInfo.longitude.toString())
        mBinding.etQuery.setText(codeInfo.search)
    }

    override fun getText(): String {
        val lat = mBinding.etLat.text.toString()
        val lon = mBinding.etLon.text.toString()
        val query = mBinding.etQuery.text.toString()
        // The strings are not parsed here, so this text is produced even when the coordinates are
        // not numbers.
        return GeoCodeInfo.toText(lat, lon, query)
    }

    override fun getFormatContent(): String {
        val lat = mBinding.etLat.text.toString()
        val lon = mBinding.etLon.text.toString()
        val query = mBinding.etQuery.text.toString()
        // Coordinates that don't parse give an empty content
        return try {
            GeoCodeInfo.toFormatContent(lat.toDouble(), lon.toDouble(), query)
        } catch (e: Exception) {
            ""
        }
    }

    override fun getCodeInfo(): CodeInfo {
        val lat = mBinding.etLat.text.toString()
        val lon = mBinding.etLon.text.toString()
        val query = mBinding.etQuery.text.toString()
        // Coordinates that don't parse fall back to 0,0
        return try {
            GeoCodeInfo(getText(), lat.toDouble(), lon.toDouble(), query)
        } catch (e: Exception) {
            GeoCodeInfo(getText(), 0.0, 0.0, query)
        }
    }

    override fun check(): Boolean {
        // Latitude is checked first. When it is empty, the method returns without updating
        // tvCheck2, so that label keeps its last visibility.
        return if (TextUtils.isEmpty(mBinding.etLat.text.toString())) {
            mBinding.tvCheck1.visibility = View.VISIBLE
            false
        } else {
            mBinding.tvCheck1.visibility = View.GONE
            if (TextUtils.isEmpty(mBinding.etLon.text.toString())) {
                mBinding.tvCheck2.visibility = View.VISIBLE
                false
            } else {
                mBinding.tvCheck2.visibility = View.GONE
                true
            }
        }
    }
}
