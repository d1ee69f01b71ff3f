package com.sydatix.bean

/**
 * Every property has a default, so ShakeCouponBean() with no arguments yields a complete instance
 * whose data.item.seller chain is already filled with empty values rather than null. Data class
 * equality compares all four properties, including the nested data.
 */
data class ShakeCouponBean(
                      var data: Data = Data(),
                      var errcode: Int = 0,
                      var errmsg: String = "",
                      var msg: String = ""
) {
    /**
     * Each Data made without arguments gets its own fresh Item, so default instances never share a
     * mutable Item.
     */
    data class Data(
            var item: Item = Item()
    ) {
        /**
         * Fields such as coupon_price, end_price, sales and is_tmall are Strings defaulting to
         * empty, so arithmetic or flag checks must parse them and handle "". Only collect is an
         * Int.
         */
        data class Item(
                var detail_url: String = "",
                var activity_id: String = "",
                var browse_number: String = "",
                var chosen: String = "",
                var cid: String = "",
                var collect: Int = 0,
                var commission_rate: String = "",
                var coupon_begin: String = "",
                var coupon_end: String = "",
                var coupon_price: String = "",
                var created: String = "",
                var dsr: String = "",
                var dtk_id: String = "",
                var end_price: String = "",
                var from_source: String = "",
                var id: String = "",
                var is_search: String = "",
                var is_show: String = "",
                var is_tmall: String = "",
                var is_top: String = "",
                var item_id: String = "",
                var item_param: String = "",
                var item_type: String = "",
                var master_image: String = "",
                var old_price: String = "",
                var recommend_msg: String = "",
                var sales: String = "",
                var seller: Seller = Seller(),
                var seller_id: String = "",
                var site_sales: String = "",
                var status: String = "",
                var title: String = "",
                var uid: String = "",
                var video_url: String = "",
                var mem_balacne: String = "") {
            // The id here is an Int defaulting to 0, while Item.seller_id is a String, so
            // comparing the two needs a conversion.
            data class Seller(
                    var ico: String = "",
                    var id: Int = 0,
                    var name: String = "")
        }
    }
}
