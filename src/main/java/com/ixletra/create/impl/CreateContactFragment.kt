/*
 * Backs the contact input form. onCreateView creates the binding that every other method reads.
 * parserSuccess copies a parsed ContactCodeInfo into six text fields. getText, getFormatContent
 * and getCodeInfo each read those fields afresh and pass them to ContactCodeInfo, and check
 * requires only the name.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.ContactCodeInfo
import com.ixletra.databinding.FragmentContactInputBinding

class CreateContactFragment : BaseImplFragment() {

    /**
     * Set in onCreateView, and reading it earlier throws UninitializedPropertyAccessException, so
     * all other overrides depend on the view having been created first.
     */
    private lateinit var mBinding: FragmentContactInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentContactInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Any other CodeInfo subtype is ignored, and the fields keep their current text.
        if (codeInfo !is ContactCodeInfo) return
        mBinding.etName.setText(codeInfo.name)
        mBinding.etOrganization.setText(codeInfo.organizations)
        mBinding.etAddress.setText(codeInfo.address)
        mBinding.etPhone.setText(codeInfo.phone)
        mBinding.etEmail.setText(codeInfo.email)
        mBinding.etNotes.setText(codeInfo.notes)
    }

    override fun getText(): String {
        val name = mBinding.etName.text.toString()
        val organization = mBinding.etOrganization.text.toString()
        val email = mBinding.etEmail.text.toString()
        val phone = mBinding.etPhone.text.toString()
        val address = mBinding.etAddress.text.toString()
        val notes = mBinding.etNotes.text.toString()
        // Argument order here is name, organization, email, phone, address, notes. Every argument
        // is a String, so a swapped pair would still compile.
        return ContactCodeInfo.toText(name, organization, email, phone, address, notes)
    }

    override fun getFormatContent(): String {
        val name = mBinding.etName.text.toString()
        val organization = mBinding.etOrganization.text.toString()
        val email = mBinding.etEmail.text.toString()
        val phone = mBinding.etPhone.text.toString()
        val address = mBinding.etAddress.text.toString()
        val notes = mBinding.etNotes.text.toString()
        // Unlike toText, this call takes phone before email and puts organization after address.
        return ContactCodeInfo.toFormatContent(name, phone, email, address, organization, notes)
    }

    override fun getCodeInfo(): CodeInfo {
        val name = mBinding.etName.text.toString()
        val organization = mBinding.etOrganization.text.toString()
        val email = mBinding.etEmail.text.toString()
        val phone = mBinding.etPhone.text.toString()
        val address = mBinding.etAddress.text.toString()
        val notes = mBinding.etNotes.text.toString()
        // getText() rereads the same fields, so the stored text matches what toText builds from
        // this input.
        return ContactCodeInfo(getText(), name, phone, email, address, organization, notes)
    }

    override fun check(): Boolean {
        // TextUtils.isEmpty only rejects length zero, so a name of a single space passes and hides
        // the warning.
        return if (TextUtils.isEmpty(mBinding.etName.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            false
        } else {
            mBinding.tvCheck.visibility = View.GONE
            true
        }
    }


}
