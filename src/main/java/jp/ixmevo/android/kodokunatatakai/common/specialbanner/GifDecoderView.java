package jp.ixmevo.android.kodokunatatakai.common.specialbanner;

import android.content.Context;

import java.io.InputStream;

/**
 * スペシャルバナーの GIF 表示 (デコードは Game Selection SDK の GifDecoderView が行う)
 */
public class GifDecoderView extends jp.co.obmelin.game.selection.view.GifDecoderView
{
    /**
     * @param listener 読み込み失敗は SpecialBannerAds が isGifImage() を見て onError で知らせる
     */
    public GifDecoderView(Context context, InputStream stream,
            SpecialBannerAds.OnBannerDismissListener listener)
    {
        super(context, stream);
    }

    /**
     * @return フレームがデコードできたら true
     */
    public boolean isGifImage()
    {
        return returnflameCount() > 0;
    }
}
