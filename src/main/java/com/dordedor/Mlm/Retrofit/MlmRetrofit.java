package com.dordedor.Mlm.Retrofit;

import com.dordedor.Mlm.Utils.URLS;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MlmRetrofit {
       /**
        * Builds a new Retrofit instance on every call; only the scalars converter is added, so
        * only String-typed calls convert.
        */
       public static MlmretrofitClient getRetrofitConnection(){

           Retrofit retrofit = new Retrofit.Builder()
                   .baseUrl(URLS.BASEURL)
                   .addConverterFactory(ScalarsConverterFactory.create())
                   .build();

           return  retrofit.create(MlmretrofitClient.class);
       }

       /**
        * Same API with a Gson converter, for the calls typed with a model class (GetCart).
        */
       public static MlmretrofitClient getGsonConnection(){

           Retrofit retrofit = new Retrofit.Builder()
                   .baseUrl(URLS.BASEURL)
                   .addConverterFactory(GsonConverterFactory.create())
                   .build();

           return  retrofit.create(MlmretrofitClient.class);
       }
}
