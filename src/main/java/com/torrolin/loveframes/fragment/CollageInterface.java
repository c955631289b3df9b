package com.torrolin.loveframes.fragment;

public interface CollageInterface {
   /**
    * resId is a drawable resource id; CollageTwo decodes it with decodeResource.
    */
   void applyEffect(int resId);
}
