/*
 * Name/code pair; the name alone decides the kind: "autolearn" marks auto-learning, "kb" knowledge
 * base.
 */
package com.pelrator.pelrator.data.net

data class DefaultDictionary constructor(
    val name: String?,
    val code: String?
) {

    fun isAutoLearning(): Boolean {
        return this.name == "autolearn"
    }

    fun isKnowledgeBase(): Boolean {
        return this.name == "kb"
    }
}
