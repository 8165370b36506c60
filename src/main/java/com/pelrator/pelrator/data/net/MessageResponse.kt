/*
 * Response that holds one optional message text, which may be null.
 */
package com.pelrator.pelrator.data.net

data class MessageResponse(
  val message: String?
)
