/*
 * Models a scanned contact code: parser and parseToJson read the first vCard in raw text into six
 * fields, and toText builds a vCard 4.0 string from them. toFormatContent and fromContent turn the
 * same fields into and out of a JSON string with the keys contact_name through contact_note.
 * parseToJson writes those same keys, so its output can go straight into fromContent. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.ixletra.bean

import android.os.Parcel
import android.os.Parcelable
import ezvcard.Ezvcard
import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.property.Address
import ezvcard.property.Email
import ezvcard.property.Note
import ezvcard.property.Organization
import ezvcard.property.StructuredName
import ezvcard.property.Telephone
import org.json.JSONObject

/**
 * BEGIN:VCARD
 * VERSION:3.0
 * N:hh
 * TEL:1234
 * ADR:广州天河
 * ORG:test
 * NOTE:test
 * END:VCARD
 * */
class ContactCodeInfo(
    content: String,

    // 联系人姓名
    val name: String,
    // 联系人手机号
    val phone: String,
    // 联系人邮箱
    val email: String,
    // 地址
    val address: String,
    // 组织
    val organizations: String,
    // 备注
    val notes: String
) : CodeInfo(BarcodeSchema.CONTACT, content) {

    /**
     * Seven strings are read in order. The first becomes content, so the base writeToParcel must
     * write exactly that one string ahead of the six written below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Serializes this instance's fields through the companion function, so both JSON producers
     * share one key set.
     */
    override fun toFormatContent(): String {
        return toFormatContent(name, phone, email, address, organizations, notes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(address)
        parcel.writeString(organizations)
        parcel.writeString(notes)
    }

    companion object CREATOR : Parcelable.Creator<ContactCodeInfo> {
        override fun createFromParcel(parcel: Parcel): ContactCodeInfo {
            return ContactCodeInfo(parcel)
        }

        override fun newArray(size: Int): Array<ContactCodeInfo?> {
            return arrayOfNulls(size)
        }

        fun toFormatContent(
            name: String,
            phone: String, email: String,
            address: String,
            organization: String, notes: String
        ): String {
            // The key names must match those read in fromContent and written in parseToJson, or
            // those round trips fail.
            return JSONObject().apply {
                put("contact_name", name)
                put("contact_phone", phone)
                put("contact_email", email)
                put("contact_address", address)
                put("contact_organ", organization)
                put("contact_note", notes)
            }.toString()
        }

        /**
         * getString throws when a key is missing. Any such failure, or malformed JSON, is caught
         * and logged, and null is returned instead of a partial object.
         */
        fun fromContent(content: String, formatContent: String): ContactCodeInfo? {
            return try {
                val jsonObject = JSONObject(formatContent)
                val contactName = jsonObject.getString("contact_name")
                val contactPhone = jsonObject.getString("contact_phone")
                val contactEmail = jsonObject.getString("contact_email")
                val contactAddress = jsonObject.getString("contact_address")
                val contactOrgan = jsonObject.getString("contact_organ")
                val contactNote = jsonObject.getString("contact_note")
                ContactCodeInfo(
                    content,
                    contactName,
                    contactPhone,
                    contactEmail,
                    contactAddress,
                    contactOrgan,
                    contactNote,
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun parser(value: String): ContactCodeInfo? {
            // The prefix check ignores case, so "begin:vcard" is accepted. Anything else yields
            // null before the library is called.
            if (!value.startsWith("BEGIN:VCARD", true)) {
                return null
            }
            val vcard = Ezvcard.parse(value).first() ?: return null

            // Given and family names are joined with no separator: given "Li" and family "Wang"
            // give "LiWang". toText leaves given null, so its name comes back unchanged.
            val name = (vcard.structuredName?.given ?: "") + (vcard.structuredName?.family ?: "")
            // A TEL holding a tel: URI instead of free text falls back to the URI's number. Only
            // the first number is used.
            val telephone = vcard.telephoneNumbers?.getOrNull(0)?.let { it.text ?: it.uri?.number } ?: ""
            val email = vcard.emails?.getOrNull(0)?.value ?: ""

            var address: String = ""
            vcard.addresses.firstOrNull()?.apply {
                // Non-blank address parts are joined with commas in a fixed order. Country "CN",
                // locality "Guangzhou" and street "Tianhe" give "CN,Guangzhou,Tianhe".
                address = listOf(
                    country,
                    postalCode,
                    region,
                    poBoxes.firstOrNull(),
                    locality,
                    streetAddress
                ).filterNot { it.isNullOrBlank() }.joinToString(",")
            }
            // Only the first value of the first ORG is kept. Organization units after it are
            // dropped.
            val organ = vcard.organizations?.firstOrNull()?.values?.firstOrNull() ?: ""
            val note = vcard.notes.firstOrNull()?.value ?: ""
            return ContactCodeInfo(
                value,
                name, telephone, email, address, organ, note
            )
        }

        /**
         * The parameter order differs from toFormatContent, so callers must pass arguments by this
         * signature.
         */
        fun toText(
            name: String,
            organization: String,
            email: String,
            phone: String,
            address: String,
            notes: String
        ): String {
            val vcard = VCard()

            // Add name
            val structuredName = StructuredName()
            structuredName.given = null
            // The whole name goes into the family part with given left null, which matches the
            // given+family concatenation in parser.
            structuredName.family = name
            vcard.structuredName = structuredName

            // Add organization
            val organizationProperty = Organization()
            organizationProperty.values.add(organization)
            vcard.organization = organizationProperty

            // Add email
            vcard.addEmail(Email(email))

            // Add telephone
            vcard.addTelephoneNumber(Telephone(phone))

            // Add address
            val adr = Address().apply {
                // The whole address string is stored as the street part, so parser reads it back
                // unchanged when it has no other parts.
                streetAddress = address
            }
            vcard.addAddress(adr)

            // Add note
            vcard.addNote(Note(notes))

            // Writes vCard 4.0 without a PRODID line.
            val content = Ezvcard.write(vcard)
                .version(VCardVersion.V4_0)
                .prodId(false)
                .go()

            // The writer ends lines with CRLF. Trailing line breaks and spaces are stripped so the
            // text ends at END:VCARD.
            return content.trimEnd('\n', '\r', ' ')
        }

        /**
         * Mirrors parser's extraction but returns the JSON form. It returns an empty string, not
         * null, for non-vCard input.
         */
        fun parseToJson(value: String): String {
            if (!value.startsWith("BEGIN:VCARD", true)) {
                return ""
            }
            val vcard = Ezvcard.parse(value).first() ?: return ""

            val name = (vcard.structuredName?.given ?: "") + (vcard.structuredName?.family ?: "")
            val telephone = vcard.telephoneNumbers?.getOrNull(0)?.let { it.text ?: it.uri?.number } ?: ""
            val email = vcard.emails?.getOrNull(0)?.value ?: ""

            var address: String = ""
            vcard.addresses.firstOrNull()?.apply {
                address = listOf(
                    country,
                    postalCode,
                    region,
                    poBoxes.firstOrNull(),
                    locality,
                    streetAddress
                ).filterNot { it.isNullOrBlank() }.joinToString(",")
            }
            val organ = vcard.organizations?.firstOrNull()?.values?.firstOrNull() ?: ""
            val note = vcard.notes.firstOrNull()?.value ?: ""
            return JSONObject().apply {
                put("contact_name", name)
                put("contact_phone", telephone)
                put("contact_email", email)
                put("contact_address", address)
                put("contact_organ", organ)
                put("contact_note", note)
            }.toString()
        }
    }

}
