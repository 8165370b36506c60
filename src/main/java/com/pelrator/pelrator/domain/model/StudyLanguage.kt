package com.pelrator.pelrator.domain.model

import g.b.b.y.c_2

/**
 * Both fields default to -1 when omitted.
 */
data class StudyLanguage(@c_2("lang_id") val languageId:Long = -1,
                        val level:Long = -1)
