/*
 * Items expose a controller, and the default comparisons report every pair as different.
 */
package com.bralevo.solbevel.common

interface Item {

    fun areItemsTheSame(newItem: Item) = false

    fun areContentsTheSame(newItem: Item) = false

    val controller: ItemController

}
