/*
 * Holds one page's picture as an Int plus its title and body text.
 */
package xyz.valnelix.stockxpro.model

data class BoardingModel(val picture: Int, val title: String, val body: String)
