/*
 * An immutable, serializable user profile whose companion helpers give Java callers, through
 * @JvmStatic, a way to get a changed copy of a User. Each helper calls the data-class copy, so the
 * passed-in user is left as it was and a new instance comes back with only the named fields
 * replaced.
 */
package com.pelrator.pelrator.domain.model

import java.io.Serializable

data class User (
    val email:String?,
    val firstName:String?,
    val lastName:String?,
    val countryId:Long,
    val countryName:String?,
    val birthday:String?,
    val sex:String?,
    val isPremium: Boolean,
    val premiumExpirationDate: Long,
    val nativeLanguageId:Long,
    val studyLanguage: StudyLanguage?,
    val isReady:Boolean,
    val photoUrl: String?
) : Serializable {

    companion object {
        @JvmStatic
        fun copyWithFirstName(userPojo: User, firstName: String?): User {
            return userPojo.copy(firstName = firstName)
        }

        @JvmStatic
        fun copyWithLastName(userPojo: User, lastName: String?): User {
            return userPojo.copy(lastName = lastName)
        }

        @JvmStatic
        fun copyWithEmail(userPojo: User, email: String?): User {
            return  userPojo.copy(email = email)
        }

        /**
         * Replaces the country, native language and readiness fields, and swaps in a new
         * StudyLanguage built from the given id and level; for example, 3 and 2 give
         * StudyLanguage(3, 2). Email, names, premium and photo values carry over unchanged.
         */
        @JvmStatic
        fun copy(userPojo: User,
                 countryId: Long,
                 countryName: String?,
                 nativeLanguageId: Long,
                 studyLanguageId: Long,
                 studyLanguageLevel: Long,
                 isReady: Boolean): User {
            return userPojo.copy(
                countryId = countryId,
                countryName = countryName,
                nativeLanguageId = nativeLanguageId,
                studyLanguage = StudyLanguage(studyLanguageId, studyLanguageLevel),
                isReady = isReady
            )
        }
        @JvmStatic
        fun copyWithIsReady(userPojo: User, isReady: Boolean): User {
            return userPojo.copy(isReady = isReady)
        }
    }

}
