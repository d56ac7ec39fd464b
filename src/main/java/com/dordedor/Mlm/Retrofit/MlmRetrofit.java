package com.dordedor.Mlm.Retrofit;

import com.dordedor.Mlm.Utils.URLS;

import retrofit2.Retrofit;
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
}
