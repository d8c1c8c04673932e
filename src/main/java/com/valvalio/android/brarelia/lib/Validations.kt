/*
 * Shared regex rules and helpers for email addresses and password strength. Email text goes
 * through splitEmails into tokens, then findInvalidEmails filters them with isValidEmail.
 */
package com.valvalio.android.brarelia.lib

import java.util.LinkedHashSet
import java.util.StringTokenizer

object Validations {

	private val EMAIL_REGEX = """[a-zA-Z0-9+._%\-+']{1,256}[@][a-zA-Z0-9][a-zA-Z0-9\-]{0,64}([.][a-zA-Z0-9][a-zA-Z0-9\-]{0,25})+""".toRegex()

	/**
	 * Matches any character outside printable ASCII (space through tilde).
	 */
	val ASCII_REGEX = "[^a-zA-Z0-9\\x20-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7e]".toRegex()

	/**
	 * Anchors at both ends require the whole password to be 10 to 128 characters, while the
	 * lookahead rules below only need a match somewhere.
	 */
	val PASSWORD_LENGTH_REGEX = "^(.{10,128})$".toRegex()
	val PASSWORD_ATLEAST_ONE_UPPER_REGEX = "(?=.*[A-Z]+)".toRegex()
	val PASSWORD_ATLEAST_ONE_LOWER_REGEX = "(?=.*[a-z]+)".toRegex()
	val PASSWORD_ATLEAST_ONE_DIGIT_REGEX = "(?=.*[0-9]+)".toRegex()
	val PASSWORD_ATLEAST_ONE_SPECIAL_CHAR_REGEX = "(?=.*[\\x20-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7e]+)".toRegex()
	val PASSWORD_REPEATING_REGEX =
		"^(?:([a-zA-Z0-9\\x20-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7e])\\1?(?!\\1))+\$".toRegex()

	fun isValidEmail(email: String?): Boolean {
		return if (email.isNullOrBlank()) {
			false
		} else {
			EMAIL_REGEX.matches(email)
		}
	}

	fun findInvalidEmails(emails: List<String>): List<String> {

		val invalidEmails = emails
			.filterNot { isValidEmail(it) }

		return invalidEmails

	}

	fun splitEmails(emailString: String?): List<String> {
		if (emailString.isNullOrBlank()) {
			return listOf()
		}
		val st = StringTokenizer(emailString, "\t\n\r ,;:")
		val stringLinkedHashSet = LinkedHashSet<String>()
		while (st.hasMoreTokens()) {
			stringLinkedHashSet.add(st.nextToken())
		}
		return stringLinkedHashSet.toList()
	}

}
