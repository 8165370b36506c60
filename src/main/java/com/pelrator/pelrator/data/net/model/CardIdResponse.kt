/*
 * Holds one nullable card id string read from the JSON key id.
 */
package com.pelrator.pelrator.data.net.model

data class CardIdResponse(val id:String?)
