/*
 * Turns server emoticon records into client EmoticonBean objects and starts GIF or WebP renders of
 * emoticons into list cells, plain views or view-less callbacks. Each copy method fills a new bean
 * from ResourceLst with its own path and payment rule, then asks DataManager to check and delete
 * resources for that name and version. Each load method first gets a FileCacher for
 * EmoticonGifCache and passes it to a network gate (netWorkControl or netWorkControlHome), apart
 * from loadEmoticon4Rating, which skips the gate. The gate returns true at once on a cache hit;
 * otherwise it checks connectivity and the Wi-Fi-only preference. When loading may go on, the
 * method fetches or creates the RenderManager keyed "CACHE_SURFACE_ID", configures a GifRenderUtil
 * builder and maps its success and failure callbacks onto the caller's views or listeners.
 */
package net.telrevan.aimee.emoticon.operate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.anewrequests.beans.homebeans.RandomCaricatureResult;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.gifs.GifRenderUtil;
import com.raltanor.renders.gifs.listeners.OnRenderFail;
import com.raltanor.renders.gifs.listeners.OnRenderSuccess;
import com.raltanor.renders.gifs.listeners.OnRenderSuccessPath;
import com.raltanor.utils.Print;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.emoticon.adapter.ComicGifAdapter;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.holder.GridViewHolder;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonRenderListener;
import net.telrevan.aimee.notifys.NotifyQuickRecyclerViewAdapter;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.CommonDialog;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;

/**
 * Stateless holder of static helpers. Every copy method is static synchronized, so calls to them
 * are serialized on the class object, while the load and network methods take no lock.
 */
public class EmoticonDownloadManager {


    /**
     * 复制EmoticonBean
     */
    public static synchronized EmoticonBean copyOfSpeakEmoticonBean(Context context, EmoticonItemBean emoticonBean) {
        // A null item or a null resourceLst gives null rather than an empty bean, so callers must
        // check the result before using it.
        if (emoticonBean == null || emoticonBean.resourceLst == null)
            return null;
        ResourceLst resource = emoticonBean.resourceLst;
        EmoticonBean resultEmoticonBean = new EmoticonBean();
        resultEmoticonBean.resID = resource.Name;
        resultEmoticonBean.version = (resource.Version);
        resultEmoticonBean.parID = (resource.ThemeId);
        // When Util.useServerPaths is set the server path is kept as sent; otherwise it is resolved through
        // realDataPath. This variant takes ColorSourcePath, while iconPath below always comes from
        // BlackSourcePath.
        if (Util.useServerPaths) {
            resultEmoticonBean.materialBlackPath = (resource.ColorSourcePath);
        } else {
            resultEmoticonBean.materialBlackPath = (DataManager.Inst(context).realDataPath(resource.ColorSourcePath));
        }

        resultEmoticonBean.lineColor = (resource.LineColor);
        resultEmoticonBean.backgroundColor = (resource.EmBackgroundColor);
        resultEmoticonBean.keyFrameIndex = (resource.EmoticonFrames);
        resultEmoticonBean.description = (resource.RTitle);
        // state is derived only from the hot flag: 1 when isShowHot is true, 0 otherwise.
        resultEmoticonBean.state = (resource.isShowHot ? 1 : 0);
        // In this variant the pay flag is always ETransformUtil.payFree, whatever NeedPay or
        // isPaid the resource carries.
        resultEmoticonBean.isNeedPay = (ETransformUtil.payFree);
        // iconPath is resolved through realDataPath even when Util.useServerPaths is set, so the
        // server-path switch changes only materialBlackPath.
        resultEmoticonBean.iconPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);

        //移除无用文件
        if (null != resource.Name) {
            // Runs only after the bean is filled, passing the version just copied. A record with a
            // null Name skips this step but is still returned.
            DataManager.Inst(context).checkAndDeleteRes(context, "emoticon/", resource.Name, resultEmoticonBean.version);
        }
        return resultEmoticonBean;
    }


    /**
     * 复制EmoticonBean
     */
    public static synchronized EmoticonBean copyOfDialogEmoticonBean(Context context, EmoticonItemBean emoticonBean) {
        if (emoticonBean == null || emoticonBean.resourceLst == null)
            return null;
        ResourceLst resource = emoticonBean.resourceLst;
        EmoticonBean resultEmoticonBean = new EmoticonBean();
        resultEmoticonBean.resID = resource.Name;
        resultEmoticonBean.version = (resource.Version);
        resultEmoticonBean.parID = (resource.ThemeId);
        // Unlike the speak variant, both branches read BlackSourcePath, so materialBlackPath and
        // iconPath come from the same source field and differ only in whether realDataPath is
        // applied.
        if (Util.useServerPaths) {
            resultEmoticonBean.materialBlackPath = (resource.BlackSourcePath);
        } else {
            resultEmoticonBean.materialBlackPath = (DataManager.Inst(context).realDataPath(resource.BlackSourcePath));
        }

        resultEmoticonBean.lineColor = (resource.LineColor);
        resultEmoticonBean.backgroundColor = (resource.EmBackgroundColor);
        resultEmoticonBean.keyFrameIndex = (resource.EmoticonFrames);
        resultEmoticonBean.description = (resource.RTitle);
        resultEmoticonBean.state = (resource.isShowHot ? 1 : 0);
        // The pay flag is fixed to payFree here as well, the same as in the speak variant.
        resultEmoticonBean.isNeedPay = (ETransformUtil.payFree);
		resultEmoticonBean.iconPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);

        //移除无用文件
        if (null != resource.Name) {
            DataManager.Inst(context).checkAndDeleteRes(context, "emoticon/", resource.Name, resultEmoticonBean.version);
        }
        return resultEmoticonBean;
    }


    /**
     * 复制EmoticonBean
     */
    public static synchronized EmoticonBean copyOfREcommendEmoticonBean(Context context, EmoticonItemBean emoticonBean) {
        if (emoticonBean == null || emoticonBean.resourceLst == null)
            return null;
        ResourceLst resource = emoticonBean.resourceLst;
        EmoticonBean resultEmoticonBean = new EmoticonBean();
        resultEmoticonBean.resID = resource.Name;
        resultEmoticonBean.version = (resource.Version);
        resultEmoticonBean.parID = (resource.ThemeId);
        // With server paths on, the material path is ICOPath rather than either source path. The
        // recommend, search and pay-dialog variants share this rule.
        if (Util.useServerPaths) {
            resultEmoticonBean.materialBlackPath = (resource.ICOPath);
        } else {
            // Without Util.useServerPaths the material path is derived from Name through emoticon100SourcePath,
            // not taken from a path in the resource.
            resultEmoticonBean.materialBlackPath = (DataManager.Inst(context).emoticon100SourcePath(resource.Name));
        }

        resultEmoticonBean.lineColor = (resource.LineColor);
        resultEmoticonBean.backgroundColor = (resource.EmBackgroundColor);
        resultEmoticonBean.keyFrameIndex = (resource.EmoticonFrames);
        resultEmoticonBean.description = (resource.RTitle);
        // liveTime is copied only by this variant. The other copy methods leave it as
        // EmoticonBean's default.
        resultEmoticonBean.liveTime = (resource.LiveTime);
        resultEmoticonBean.state = (resource.isShowHot ? 1 : 0);

        // When dataList is null, neither isNeedPay nor iconPath is set by this method, so both
        // keep whatever EmoticonBean starts with. Only the recommend variant makes iconPath depend
        // on dataList.
        if (emoticonBean.dataList != null) {
            resultEmoticonBean.isNeedPay = (emoticonBean.dataList.payState);
			resultEmoticonBean.iconPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);
        }

        //移除无用文件
        if (null != resource.Name) {
            DataManager.Inst(context).checkAndDeleteRes(context, "emoticon/", resource.Name, resultEmoticonBean.version);
        }
        return resultEmoticonBean;
    }


    /**
     * 复制EmoticonBean
     */
    public static synchronized EmoticonBean copyOfSearchEmoticonBean(Context context, EmoticonItemBean emoticonBean) {
        if (emoticonBean == null || emoticonBean.resourceLst == null)
            return null;
        ResourceLst resource = emoticonBean.resourceLst;
        EmoticonBean resultEmoticonBean = new EmoticonBean();
        resultEmoticonBean.resID = resource.Name;
        resultEmoticonBean.version = (resource.Version);
        resultEmoticonBean.parID = (resource.ThemeId);
        if (Util.useServerPaths) {
            resultEmoticonBean.materialBlackPath = (resource.ICOPath);
        } else {
            // TypeID 1 builds the path by plain string concatenation of getDATA_OSS_PATH() and
            // BlackSourcePath, without realDataPath. Every other TypeID uses the Name-based
            // emoticon100SourcePath.
            if (resource.TypeID == 1) {
                resultEmoticonBean.materialBlackPath = (DataManager.Inst(context).getDATA_OSS_PATH() + resource.BlackSourcePath);
            } else {
                resultEmoticonBean.materialBlackPath = (DataManager.Inst(context).emoticon100SourcePath(resource.Name));
            }
        }

        resultEmoticonBean.lineColor = (resource.LineColor);
        resultEmoticonBean.backgroundColor = (resource.EmBackgroundColor);
        resultEmoticonBean.keyFrameIndex = (resource.EmoticonFrames);
        resultEmoticonBean.description = (resource.RTitle);
        resultEmoticonBean.state = (resource.isShowHot ? 1 : 0);

        // Both conditions must hold to charge. NeedPay equal to payCharge with isPaid false gives
        // payCharge. payCharge with isPaid true gives userPaid, and any other NeedPay value also
        // gives userPaid, never payFree.
        if (resource.NeedPay == ETransformUtil.payCharge && !resource.isPaid) {
            resultEmoticonBean.isNeedPay = ETransformUtil.payCharge;
        } else {
            resultEmoticonBean.isNeedPay = ETransformUtil.userPaid;
        }
        resultEmoticonBean.iconPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);
        //移除无用文件
        if (null != resource.Name) {
            DataManager.Inst(context).checkAndDeleteRes(context, "emoticon/", resource.Name, resultEmoticonBean.version);
        }
        return resultEmoticonBean;
    }


    /**
     * 复制EmoticonBean
     */
    public static synchronized EmoticonBean copyOfPayDialogEmoticonBean(Activity context, EmoticonItemBean emoticonBean) {
        // Takes an Activity, where the other copy methods take a Context. It is handed to
        // DataManager.Inst and checkAndDeleteRes the same way.
        if (emoticonBean == null || emoticonBean.resourceLst == null)
            return null;
        ResourceLst resource = emoticonBean.resourceLst;
        EmoticonBean resultEmoticonBean = new EmoticonBean();
        resultEmoticonBean.resID = resource.Name;
        resultEmoticonBean.version = (resource.Version);
        resultEmoticonBean.parID = (resource.ThemeId);
        if (Util.useServerPaths) {
            resultEmoticonBean.materialBlackPath = (resource.ICOPath);
        } else {
            resultEmoticonBean.materialBlackPath = (DataManager.Inst(context).emoticon100SourcePath(resource.Name));
        }

        resultEmoticonBean.lineColor = (resource.LineColor);
        resultEmoticonBean.backgroundColor = (resource.EmBackgroundColor);
        resultEmoticonBean.keyFrameIndex = (resource.EmoticonFrames);
        resultEmoticonBean.description = (resource.RTitle);
        resultEmoticonBean.state = (resource.isShowHot ? 1 : 0);
        // Copies payState from dataList directly, with none of the NeedPay/isPaid logic the search
        // variant applies.
        resultEmoticonBean.isNeedPay = (emoticonBean.dataList.payState);
        resultEmoticonBean.iconPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);
        //移除无用文件
        if (null != resource.Name) {
            DataManager.Inst(context).checkAndDeleteRes(context, "emoticon/", resource.Name, resultEmoticonBean.version);
        }
        return resultEmoticonBean;
    }


    /**
     * Renders a home-feed caricature from a RandomCaricatureBean instead of an EmoticonBean and
     * finishes with renderGifHome. holder, onrenderSucWithPath and onRenderFail2 may each be null.
     * randomCaricatureBean is dereferenced by the gate, the transparency flag and the path
     * callback, so it must not be null.
     */
    public static void loadEmoticonHome(final boolean hasWaterMark, final boolean isSmall, boolean isFromInit, final boolean isKeyboard,
                                        final ComicGifAdapter.ComicGifHolder holder, final RandomCaricatureResult.RandomCaricatureBean randomCaricatureBean, final Context context,final OnRenderSuccessPath onrenderSucWithPath,final OnRenderFail onRenderFail2) {
        // The same EmoticonGifCache instance type serves the network gate's cache lookup and the
        // renderer, so a hit in the gate corresponds to the store the renderer is given.
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // isSmall is passed on to the gate, but the home gate keys its lookups only on
        // resourceCode.
        if (!netWorkControlHome(isFromInit, isKeyboard, context, randomCaricatureBean, isSmall, gifCache)) {
            if (holder != null) {
                holder.failView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.failView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        holder.failView.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The retry passes isFromInit true, so if the gate blocks again the user
                        // sees the toast or cellular-data dialog even when the first call was
                        // silent.
                        loadEmoticonHome(hasWaterMark, isSmall, true, isKeyboard, holder, randomCaricatureBean, context,onrenderSucWithPath,onRenderFail2);
                    }
                });
            }
            // onRenderFail2 fires both when the gate blocks and when rendering fails, so a caller
            // cannot tell the two cases apart.
            if (onRenderFail2 != null)
                onRenderFail2.onRenderFaild();

            return;
        }

        // All load methods share one RenderManager under the key "CACHE_SURFACE_ID". It is created
        // on first use with the MCRenderClientProvider client provider and then reused.
        RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
        }

        // The progress bar is shown only after the gate passes, so a blocked load never flashes
        // it.
        if (holder != null)
            holder.progressBar.setVisibility(View.VISIBLE);
        // holder.gifView is the render target when a holder exists. With no holder the render has no
        // view, and only onrenderSucWithPath delivers the result.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context),holder!=null?holder.gifView:null)
                .isSmaill(isSmall)
                .setGifView(holder!=null?holder.gifView:null)
                .setHasWaterMark(hasWaterMark)
                .setCaricatureBean(randomCaricatureBean)
                .setCacher(gifCache)
                .setContext(context)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        if (holder != null) {
                            holder.failView.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }).setOnRenderFail(new OnRenderFail() {
                    @Override
                    public void onRenderFaild() {
                        if (holder != null) {
                            holder.failView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);

                            holder.failView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    holder.failView.setVisibility(View.INVISIBLE);
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    loadEmoticonHome(hasWaterMark, isSmall, true, isKeyboard, holder, randomCaricatureBean, context,onrenderSucWithPath,onRenderFail2);
                                }
                            });
                        }
                        if (onRenderFail2 != null)
                            onRenderFail2.onRenderFaild();
                    }
                }).setOnRenderSuccessPath(new OnRenderSuccessPath() {
                    @Override
                    public void onRenderSuccess(String myRenderPath) {
						// The rendered file path is stored on the caricature bean before the
						// caller's callback runs, so the callback and later readers of the bean
						// see the same path.
						randomCaricatureBean.myRenderPath = myRenderPath;
                        if (onrenderSucWithPath != null)
                            onrenderSucWithPath.onRenderSuccess(myRenderPath);
                    }
                })
                .setIsTransparent(randomCaricatureBean.resourceTypeId == 2)
                .setIsWebP(false)
                .build().renderGifHome();
    }


    /**
     * 加载表情
     *
     * @param isFromInit 无网络时是否提示
     * @param isKeyboard 以Toast提示
     */
    public static void loadEmoticon(boolean isFromInit, final boolean isKeyboard,
                                    final GridViewHolder holder, final EmoticonBean emoticonBean, final Context context) {
        // holder is dereferenced on every branch, so this overload needs a non-null
        // GridViewHolder.
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // On a block, holder.failView is shown and made clickable. Clicking it retries with isFromInit
        // true, so a second block shows a prompt.
        if (!netWorkControl(isFromInit, isKeyboard, context, emoticonBean, true, gifCache)) {
            holder.failView.setVisibility(View.VISIBLE);
            holder.progressIndicator.setVisibility(View.INVISIBLE);
            holder.failView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.failView.setVisibility(View.INVISIBLE);
                    holder.progressIndicator.setVisibility(View.VISIBLE);
                    loadEmoticon(true, isKeyboard, holder, emoticonBean, context);
                }
            });

            return;
        }

        RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
        }
        // The indicator is switched on before the render starts. The success and failure callbacks
        // are the only places that hide it again.
        holder.progressIndicator.setVisibility(View.VISIBLE);
        // holder.transparentBg drives both the transparency flag and the WebP flag, so a
        // transparent cell is always rendered as WebP and an opaque one as GIF.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context), holder.ssgifView)
                .isSmaill(true)
                .setGifView(holder.ssgifView)
                .setBean(emoticonBean)
                .setCacher(gifCache)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        holder.failView.setVisibility(View.INVISIBLE);
                        holder.progressIndicator.setVisibility(View.INVISIBLE);
                    }
                }).setOnRenderFail(new OnRenderFail() {
                    @Override
                    public void onRenderFaild() {
                        holder.failView.setVisibility(View.VISIBLE);
                        holder.progressIndicator.setVisibility(View.INVISIBLE);
                        holder.failView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                holder.failView.setVisibility(View.INVISIBLE);
                                holder.progressIndicator.setVisibility(View.VISIBLE);
                                loadEmoticon(true, isKeyboard, holder, emoticonBean, context);

                            }
                        });

                    }
                }).setIsTransparent(holder.transparentBg).setIsWebP(holder.transparentBg)
                .build().renderGif();
    }

    /**
     * 加载表情
     *
     * @param isFromInit 无网络时是否提示
     */
    public static void loadEmoticon(boolean isFromInit, final NotifyQuickRecyclerViewAdapter.MViewHolder holder,
                                    final EmoticonBean emoticonBean, final Context context) {
        // Variant for NotifyQuickRecyclerViewAdapter rows. On a block or a render failure,
        // holder.d is made visible and clickable for a retry and holder.c is hidden; a retry
        // reverses the two before loading again.
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // isKeyboard is fixed to false, so when prompting is allowed the gate uses the
        // cellular-data dialog or the SystemBlackToast, never the keyboard Toast.
        if (!netWorkControl(isFromInit, false, context, emoticonBean, true, gifCache)) {
            holder.d.setVisibility(View.VISIBLE);
            holder.c.setVisibility(View.INVISIBLE);
            holder.d.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.d.setVisibility(View.INVISIBLE);
                    holder.c.setVisibility(View.VISIBLE);
                    loadEmoticon(true, holder, emoticonBean, context);
                }
            });

            return;
        }

        RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
        }
        // holder.c is made visible only after the gate passes. Both render callbacks make it
        // invisible again.
        holder.c.setVisibility(View.VISIBLE);

        // No transparency or WebP flag is set here, so the builder's own defaults apply.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context), holder.b)
                .isSmaill(true)
                .setGifView(holder.b)
                .setBean(emoticonBean)
                .setCacher(gifCache)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        holder.d.setVisibility(View.INVISIBLE);
                        holder.c.setVisibility(View.INVISIBLE);
                    }
                }).setOnRenderFail(new OnRenderFail() {
            @Override
            public void onRenderFaild() {
                holder.d.setVisibility(View.VISIBLE);
                holder.c.setVisibility(View.INVISIBLE);
                holder.d.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        holder.d.setVisibility(View.INVISIBLE);
                        holder.c.setVisibility(View.VISIBLE);
                        loadEmoticon(true, holder, emoticonBean, context);

                    }
                });
            }
        }).build().renderGif();
    }

    /**
     * 加载表情
     *
     * @param isFromInit 无网络时是否提示
     * @param isKeyboard 以Toast提示
     */
    public static void loadEmoticon(final boolean isTransparent, final boolean isLittle, boolean isFromInit, final boolean isKeyboard, final SimpleDraweeView gifView, final EmoticonBean emoticonBean, final boolean isSmaill, final Context context, final EmoticonRenderListener renderListener) {
        // Caller-managed overload: nothing here touches view visibility, and all outcomes are
        // reported only through renderListener, which may be null.
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // A gate block is reported with the same fail() call as a render failure, and no retry is
        // wired up.
        if (!netWorkControl(isFromInit, isKeyboard, context, emoticonBean, isSmaill, gifCache)) {
            if (renderListener != null)
                renderListener.fail();
            return;
        }

		RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
        }
        // The watermark is on exactly when GoogleSubscriptionUtil reports no subscription. It is
        // checked at call time, so a later subscription change affects only renders started
        // afterwards.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context), gifView)
                .isLittleSpeak(isLittle)
                .isSmaill(isSmaill)
                .setGifView(gifView)
                .setBean(emoticonBean)
                .setCacher(gifCache)
                .setIsTransparent(isTransparent)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setHasWaterMark(!GoogleSubscriptionUtil.isSubscribed())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        if (renderListener != null)
                            renderListener.onSuccess();
                    }
                }).setOnRenderFail(new OnRenderFail() {
                    @Override
                    public void onRenderFaild() {
                        if (renderListener != null)
                            renderListener.fail();
                    }
                })
                .build().renderGif();
    }

    /**
     * 以WebP格式加载表情
     *
     * @param isFromInit 无网络时是否提示
     * @param isKeyboard 以Toast提示
     */
    public static void loadEmoticonWebp(final boolean isTransparent, final boolean isLittle, boolean isFromInit, final boolean isKeyboard, final SimpleDraweeView gifView, final EmoticonBean emoticonBean, final boolean isSmaill, final Context context, final EmoticonRenderListener renderListener) {
        // Same flow as the SimpleDraweeView loadEmoticon overload, except that it adds
        // setIsWebP(true) to the builder.
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // isSmaill drives both the gate's cache key suffix and the builder's size flag, keeping
        // the lookup and the render on the same variant.
        if (!netWorkControl(isFromInit, isKeyboard, context, emoticonBean, isSmaill, gifCache)) {
            if (renderListener != null)
                renderListener.fail();
            return;
        }


		RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
        }
        // isLittleSpeak, transparency and watermark are configured the same way as in
        // loadEmoticon, so the two methods differ only in output format.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context), gifView)
                .isLittleSpeak(isLittle)
                .setIsWebP(true)
                .isSmaill(isSmaill)
                .setGifView(gifView)
                .setBean(emoticonBean)
                .setCacher(gifCache)
                .setIsTransparent(isTransparent)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setHasWaterMark(!GoogleSubscriptionUtil.isSubscribed())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        if (renderListener != null)
                            renderListener.onSuccess();
                    }
                }).setOnRenderFail(new OnRenderFail() {
                    @Override
                    public void onRenderFaild() {
                        if (renderListener != null)
                            renderListener.fail();
                    }
                })
                .build().renderGif();
    }

    /**
     * Produces a full-size, transparent, unwatermarked WebP with no view. The result reaches the
     * caller only through onrenderSucWithPath, and failures only through onRenderFail2.
     */
    public static void loadEmoticon4CreateGif(final EmoticonBean emoticonBean, final Context context, final OnRenderSuccessPath onrenderSucWithPath, final OnRenderFail onRenderFail2) {
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // With isFromInit false the gate never prompts. With isSmaill false the cache key has no
        // "s" suffix, so only the full-size cached render counts as a hit.
        if (!netWorkControl(false, false, context, emoticonBean, false, gifCache)) {
            if (onRenderFail2 != null)
                onRenderFail2.onRenderFaild();
            return;
        }

		RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
        }
        // The caller's listener objects are handed to the builder unwrapped, so they are called
        // exactly as the renderer calls them, with no null checks added here.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context), null)
                .isLittleSpeak(false)
                .isSmaill(false)
                .setGifView(null)
                .setBean(emoticonBean)
                .setCacher(gifCache)
                .setIsWebP(true)
                .setIsTransparent(true)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setHasWaterMark(false)
				.setOnRenderSuccessPath(onrenderSucWithPath)
				.setOnRenderFail(onRenderFail2)
                .setContext(context)
                .build().renderGif();
    }


    /**
     * 按资源ID加载无水印表情，不做网络检查
     *
     * @param isLittle
     * @param gifView
     * @param resId
     * @param isSmaill
     * @param context
     * @param renderListener
     */
    public static void loadEmoticon4Rating(final boolean isLittle, final boolean isTransparent, boolean isFromInit, final SimpleDraweeView gifView, final String resId, final boolean isSmaill, final Context context, final EmoticonRenderListener renderListener) {
        // The gate is never called, so neither the Wi-Fi-only preference nor connectivity is
        // checked, and no prompt appears. isFromInit has no effect.
        FileCacher gifCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

        // The render manager is fetched or created in the same way as in the other load methods.
        RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            Print.i("loadEmoticon", "loadEmoticon", "renderManager == null");
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
        }
        // The render is identified by resId through setResourceID rather than by an EmoticonBean,
        // and the watermark is always off.
        GifRenderUtil.RenderGifBuild("aimee", manager, HeadManager.getInstance(), DataManager.Inst(context), gifView)
                .isLittleSpeak(isLittle)
                .isSmaill(isSmaill)
                .setGifView(gifView)
                .setResourceID(resId)
                .setCacher(gifCache)
                .setHeadInfo(HeadManagerUtil.getCurrentHead())
                .setHasWaterMark(false)
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        if (renderListener != null)
                            renderListener.onSuccess();
                    }
                }).setOnRenderFail(new OnRenderFail() {
                    @Override
                    public void onRenderFaild() {
                        if (renderListener != null)
                            renderListener.fail();
                    }
                })
                .build().renderGif();
    }

    /**
     * 检查网络状态，返回false表示不应继续加载
     *
     * @param isFromInit 是否提示
     * @param isKeyboard 以Toast提示
     */
    public static boolean netWorkControl(boolean isFromInit, boolean isKeyboard, final Context context, EmoticonBean emoticonBean, boolean isSmaill, FileCacher gifCache) {
        // A cache hit returns true before any connectivity or preference check, so cached
        // emoticons load offline and on cellular data even when Wi-Fi-only is on.
        if (setInitGif(emoticonBean, isSmaill, gifCache)) {
            return true;
        } else {
            // Only one path returns false: GetPhoneInfo.isNetworkAvailable() is true, only_wifi_data_use is set,
            // GetPhoneInfo.isWifiConnected() is false, and no local file info exists for the resource. When
            // GetPhoneInfo.isNetworkAvailable() is false a prompt may be shown, but the method still returns true
            // and loading goes on.
            if (GetPhoneInfo.isNetworkAvailable()) {
                if (SharedPreferencesManager.getInstance().getBoolean("only_wifi_data_use") && !GetPhoneInfo.isWifiConnected()) {
                    // emoticonBean must be non-null, since setInitGif reads resID first. The same
                    // "s" suffix rule is used here as for the cache key.
                    String emoticonResID = emoticonBean.resID;
                    if (isSmaill) {
                        emoticonResID = emoticonResID + "s";
                    }
                    // Unlike the cache key, this lookup id has no "_version" suffix. For resID
                    // "abc", version 3 and isSmaill true, the cache checked "abcs_3" and this
                    // checks "abcs", so a file of another version can still let the load through.
                    FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "emoticon/", emoticonResID, false, false);
                    if (fileInfo == null || null == fileInfo.filePath) {
                        if (isFromInit) {
                            if (isKeyboard) {
                                // The keyboard Toast is posted to the main handler, so it may be
                                // raised from any thread. The cellular-data dialog below is called
                                // directly on the calling thread.
                                ThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R.string.kb_nonet_notice, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                CommonDialog.showCellularDataDialog(context, null);
                            }
                        }
                        // Returned even when no prompt was shown (isFromInit false). The caller
                        // then shows its own retry state with no message.
                        return false;
                    }
                }
            } else {
                if (isFromInit) {
                    if (isKeyboard) {
                        ThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.nonet_prompt_title, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        ThreadManager.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                new SystemBlackToast().showStringResToast(R.string.nonet_prompt_title);

                            }
                        });
                    }
                }
            }
            return true;
        }
    }

    /**
     * Home-feed form of netWorkControl keyed on resourceCode. The same resourceCode string, with
     * no size or version suffix, is used both for the cache lookup and for the file-info lookup.
     */
    public static boolean netWorkControlHome(boolean isFromInit, boolean isKeyboard, final Context context, final RandomCaricatureResult.RandomCaricatureBean randomCaricatureBean, boolean isSmaill, FileCacher gifCache) {
        // As in netWorkControl, a cache hit skips every network and preference check.
        if (setInitGifHome(randomCaricatureBean.resourceCode, gifCache)) {
            return true;
        } else {
            if (GetPhoneInfo.isNetworkAvailable()) {
                if (SharedPreferencesManager.getInstance().getBoolean("only_wifi_data_use") && !GetPhoneInfo.isWifiConnected()) {
                    // The file-info lookup id is the raw resourceCode, the same string just used
                    // for the cache lookup.
                    String filePath = randomCaricatureBean.resourceCode;
                    FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "emoticon/", filePath, false, false);
                    if (fileInfo == null || null == fileInfo.filePath) {
                        if (isFromInit) {
                            if (isKeyboard) {
                                ThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R.string.kb_nonet_notice, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                CommonDialog.showCellularDataDialog(context, null);
                            }
                        }
                        return false;
                    }
                }
            } else {
                if (isFromInit) {
                    if (isKeyboard) {
                        ThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.nonet_prompt_title, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        ThreadManager.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                new SystemBlackToast().showStringResToast(R.string.nonet_prompt_title);

                            }
                        });
                    }
                }
            }
            return true;
        }
    }


    /**
     * Only reports whether the cache holds a path for resZipPath and changes nothing. A null
     * gifCache counts as a miss, so the caller falls through to the network checks.
     */
    private static boolean setInitGifHome(String resZipPath, FileCacher gifCache) {
        String getFilePath = null;
        // When gifCache is null the expression returns the preset null, so the test below fails
        // and false is returned.
        getFilePath = gifCache != null ? gifCache.getFilePathFromCache(resZipPath) : getFilePath;
        if (null != getFilePath) {

            return true;
        }

        return false;
    }

    /**
     * Builds the same key the renderer's cache uses for a bean and reports whether a file path is
     * cached for it. Nothing is stored or changed; true only means the cache lookup was non-null.
     */
    public static boolean setInitGif(EmoticonBean emoticonBean, boolean isSmaill, FileCacher gifCache) {
        String getFilePath = null;
        String emoticonResID = emoticonBean.resID;
        if (isSmaill) {
            emoticonResID = emoticonResID + "s";
        }
        // Key format is resID, then "s" when small, then "_" and version. For resID "abc", version
        // 2 and isSmaill false the key is "abc_2"; with isSmaill true it is "abcs_2".
        emoticonResID += "_" + (emoticonBean != null ? emoticonBean.version : 0);

        // A null gifCache leaves the path null, so this returns false and netWorkControl goes on
        // to check the network.
        getFilePath = gifCache != null ? gifCache.getFilePathFromCache(emoticonResID) : getFilePath;
        if (null != getFilePath) {

            return true;
        }

        return false;
    }


}
