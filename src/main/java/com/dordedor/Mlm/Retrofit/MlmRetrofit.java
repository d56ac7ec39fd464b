package com.dordedor.Mlm.Retrofit;

import com.dordedor.Mlm.Utils.URLS;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MlmRetrofit {
       /**
        * Builds a new Retrofit instance on every call. String-typed calls take the reply as it is
        * through the scalars converter; the calls typed with a model class (GetCart, LOGIN) go on
        * to the Gson converter.
        */
       public static MlmretrofitClient getRetrofitConnection(){

           Retrofit retrofit = new Retrofit.Builder()
                   .baseUrl(URLS.BASEURL)
                   .addConverterFactory(ScalarsConverterFactory.create())
                   .addConverterFactory(GsonConverterFactory.create())
                   .build();

           return  retrofit.create(MlmretrofitClient.class);
       }
}
