/*
 * Describes one Firestore document, and every field has a default so Firestore can build it
 * through the no-argument constructor.
 */
package xyz.valnelix.stockxpro.model

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * Firestore fills date with the server time on write and sets id from the document's id.
 */
data class DatabaseModel(
    val name: String = "",
    val country: String = "",
    val language: String = "",
    val currency: String = "",
    val productJson: String = "",
    val sizeJson: String = "",
    val saleJson: String = "",
    @field:ServerTimestamp
    val date: Date? = null,
    @field:DocumentId
    val id: String? = null)
