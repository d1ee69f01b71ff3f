package com.bralevo.solbevel.common

/**
 * 列表项（Item）的显示方式
 */
interface ItemController
