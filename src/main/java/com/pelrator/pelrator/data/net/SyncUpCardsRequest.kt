/*
 * Holds card actions since lastSync and splits them by their action string.
 */
package com.pelrator.pelrator.data.net

data class SyncUpCardsRequest(
  val lastSync: Long,
  val cards: List<CardAction>
) {
  fun getCreatedActionCards(): List<CardAction> = cards.filter { it.action == "create" }

  fun getDeletedActionCards(): List<CardAction> = cards.filter { it.action == "delete" }

  /**
   * Both move actions share one list; other action strings match no helper.
   */
  fun getMoveToActiveOrStudiedActionCards(): List<CardAction> =
    cards.filter { it.action == "moveToActive" || it.action == "moveToStudied" }
}
