/*
 * Shows a list of store products in a RecyclerView, followed by one extra "more" row. Product rows
 * load their image through CachedImageView with a progress bar, which ProgressHideListener hides
 * once the load reports success. Taps on either kind of row, and the image URL for each product,
 * go through StoreAdapterListener, reached from static companion helpers.
 */
package net.telrevan.aimee.aa_stores

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.cache.view.CachedImageView

class StoreAdapter(
    private val context: Context, private val listener: StoreAdapterListener,
    private val products:ArrayList<ZazzleProductBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface StoreAdapterListener{
        fun onClickMore()
        fun onClickProduct(productId:String)
        /**
         * May return null; the value is passed straight to loadImage.
         */
        fun getImageUrl4ProductId(productId:String):String?
    }


    companion object Companion{
        private fun notifyMoreClicked(adapter:StoreAdapter,v: View){
            adapter.listener.onClickMore()
        }

        private fun notifyProductClicked(adapter:StoreAdapter,position:Int,v: View){
            adapter.listener.onClickProduct(adapter.products[position].productId!!)
        }

        /**
         * The ObjectRef must hold a ProductHolder; a false result leaves the progress bar visible.
         */
        private fun hideProgress(pHolder:Ref.ObjectRef<*>,result:Boolean){
            if(result){
                (pHolder.element as ProductHolder).progressBar.visibility= View.GONE
            }
        }

        fun onMoreClick(adapter:StoreAdapter,v: View){
            notifyMoreClicked(adapter,v)
        }

        fun onProductClick(adapter:StoreAdapter,position:Int,v: View){
            notifyProductClicked(adapter,position,v)
        }
        fun hideProgressIf(pHolder:Ref.ObjectRef<*>,result:Boolean)=hideProgress(pHolder,result)
    }

    override fun getItemCount(): Int {
        // One row more than there are products, for the trailing "more" row, so an empty list
        // still shows that row.
        return products.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is a product and type 1 the "more" row; with 3 products, positions 0 to 2 give 0
        // and position 3 gives 1.
        if (position > products.size - 1) {
            return 1
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // The holder is wrapped in an ObjectRef so ProgressHideListener can reach it when
                // the image load finishes after this method returns.
                val pHolder = Ref.ObjectRef<ProductHolder>()
                pHolder.element = holder as ProductHolder
                // Shown again on every bind, since holders are reused and an earlier load may have
                // hidden it.
                pHolder.element!!.progressBar.visibility= View.VISIBLE
                // Every product needs a non-null productId; the !! here and in the click path
                // throws otherwise.
                val url=listener.getImageUrl4ProductId(products[position].productId!!)
                pHolder.element!!.image.loadImage(url,
                    0, ProgressHideListener(pHolder))
                pHolder!!.element!!.layout.setOnClickListener { v -> onProductClick(this, position, v) }
                pHolder!!.element!!.nameText.text = products[position].productName
                // The currency unit is written directly before the price with no space.
                pHolder!!.element!!.priceText.text = products[position].currencyUnit + products[position].productPrice

                // promoLabel is parsed as HTML so its markup is rendered.
                pHolder!!.element!!.discountText.text = Html.fromHtml(products[position].promoLabel)
            }
            1 -> {
                (holder as ProductMoreHolder).layout.setOnClickListener { v ->
                    onMoreClick(this, v)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0->{
                val view =
                    LayoutInflater.from(context).inflate(R.layout.zazzle_products_item, parent, false)
                return ProductHolder(view)
            }
            else/*1*/ ->{
                val view =
                    LayoutInflater.from(context).inflate(R.layout.li_store_more, parent, false)
                return ProductMoreHolder(view)
            }
        }
    }

    class ProductHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Each lookup uses !!, so the item layout must contain all these ids or building the
         * holder throws.
         */
        val layout = v.findViewById<LinearLayout>(R.id.ll_zazzle)!!
        val image = v.findViewById<CachedImageView>(R.id.img_product)!!
        val progressBar = v.findViewById<ProgressBar>(R.id.progressBar)!!
        val nameText = v.findViewById<TextView>(R.id.tv_name)!!
        val priceText = v.findViewById<TextView>(R.id.tv_price)!!
        val discountText = v.findViewById<TextView>(R.id.tv_discounts)!!
    }

    class ProductMoreHolder(v: View) : RecyclerView.ViewHolder(v) {
        val layout = v.findViewById<LinearLayout>(R.id.llt_more)!!
    }
}
