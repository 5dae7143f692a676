/*
 * Gson model for the main category response: an error code and message plus a data block. That
 * block holds banners, the category tree, sort options, title and link lists, activity entries and
 * two column lists. Gson fills the private fields by reflection, so classes with only getters are
 * filled as well. Keys without @SerializedName match the field name exactly, and any JSON key with
 * no matching field is skipped. Fields whose key is absent keep their defaults: null for objects
 * and lists, 0 for ints.
 */
package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MainCategory {

    // Read from "error_code" and "error_message"; when the keys are absent, error_code is 0 and
    // error_message is null.
    private int error_code;
    private String error_message;
    // Read from "data"; null when the response has no such key, so getData can return null.
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @SuppressWarnings("all")
    public  static class DataBean {

        @SerializedName("banner")
        private List<BannerBean> banner;

        @SerializedName("catalog")
        private AllTypeBean all_type;  //全部分类

        @SerializedName("order_by_field")
        private AllSortBean all_sort; //全部卖家类型

        @SerializedName("title_url")
        private TitleUrlBean title_url; //上架的链接

        @SerializedName("tbk_huodong")
        private List<TbkHuodongBean> all_tbk_huodong; //格类活动

        @SerializedName("my_taobao")
        private MyTaobaoBean my_taobao; //淘宝

        public List<BannerBean> getBanner() {
            return banner;
        }

        public AllTypeBean getAll_type() {
            return all_type;
        }

        public void setAll_type(AllTypeBean all_type) {
            this.all_type = all_type;
        }

        public AllSortBean getAll_sort() {
            return all_sort;
        }

        public void setAll_sort(AllSortBean all_sort) {
            this.all_sort = all_sort;
        }

        public TitleUrlBean getTitle_url() {
            return title_url;
        }

        public void setTitle_url(TitleUrlBean title_url) {
            this.title_url = title_url;
        }

        public List<TbkHuodongBean> getAll_tbk_huodong() {
            return all_tbk_huodong;
        }

        public MyTaobaoBean getMy_taobao() {
            return my_taobao;
        }

        public void setMy_taobao(MyTaobaoBean my_taobao) {
            this.my_taobao = my_taobao;
        }

        public  static class MyTaobaoBean {

            @SerializedName("baichuan")
            private List<BaichuanBean> baichuan;

            @SerializedName("tb_h5")
            private List<TbH5Bean> tb_h5;

            public List<TbH5Bean> getTb_h5() {
                return tb_h5;
            }

            public void setTb_h5(List<TbH5Bean> tb_h5) {
                this.tb_h5 = tb_h5;
            }

            public List<BaichuanBean> getBaichuan() {
                return baichuan;
            }

            public void setBaichuan(List<BaichuanBean> baichuan) {
                this.baichuan = baichuan;
            }

             /**
              * Every field uses its own name as the JSON key: column_name, column_url, logo_url
              * and match_name.
              */
             public  static class BaichuanBean {

                private String column_name;

                private String column_url;

                private String logo_url;

                private String match_name;

                public String getColumn_name() {
                    return column_name;
                }

                public void setColumn_name(String column_name) {
                    this.column_name = column_name;
                }

                public String getColumn_url() {
                    return column_url;
                }

                public void setColumn_url(String column_url) {
                    this.column_url = column_url;
                }

                public String getLogo_url() {
                    return logo_url;
                }

                public void setLogo_url(String logo_url) {
                    this.logo_url = logo_url;
                }

                public String getMatch_name() {
                    return match_name;
                }

                public void setMatch_name(String match_name) {
                    this.match_name = match_name;
                }
            }

             /**
              * Same layout as BaichuanBean but a separate type, so the two lists cannot be swapped
              * without a conversion.
              */
             public  static class TbH5Bean {

                private String column_name;

                private String column_url;

                private String logo_url;

                private String match_name;

                public String getColumn_name() {
                    return column_name;
                }

                public void setColumn_name(String column_name) {
                    this.column_name = column_name;
                }

                public String getColumn_url() {
                    return column_url;
                }

                public void setColumn_url(String column_url) {
                    this.column_url = column_url;
                }

                public String getLogo_url() {
                    return logo_url;
                }

                public void setLogo_url(String logo_url) {
                    this.logo_url = logo_url;
                }

                public String getMatch_name() {
                    return match_name;
                }

                public void setMatch_name(String match_name) {
                    this.match_name = match_name;
                }
            }
        }

         /**
          * Getter-only entry from the "tbk_huodong" list; id is kept as a String, so a numeric id
          * such as 11 is read as text.
          */
         public static class TbkHuodongBean {


            /**
             * id : 11
             * title : 淘宝大额优惠券
             */

            private String id;
            private String title;
            private String picurl;
            private String url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getUrl() {
                return url;
            }


        }

         /**
          * Wraps the sort options found under the "list" key of "order_by_field".
          */
         public static class AllSortBean {

            private List<SortBean> list;

            public List<SortBean> getList() {
                return list;
            }

            public void setList(List<SortBean> list) {
                this.list = list;
            }

             /**
              * Each option pairs a display name with an id string, as in the example above, where
              * "默认" pairs with "default".
              */
             public  static class SortBean {
                /**
                 * sort_name : 默认
                 * sort_id : default
                 */

                private String sort_name;
                private String sort_id;

                public String getSort_name() {
                    return sort_name;
                }

                public void setSort_name(String sort_name) {
                    this.sort_name = sort_name;
                }

                public String getSort_id() {
                    return sort_id;
                }

                public void setSort_id(String sort_id) {
                    this.sort_id = sort_id;
                }
            }
        }

         /**
          * Groups three lists read from "inner_title", "inner_url" and "outer_url"; the
          * capitalised field names do not matter because each key is given explicitly.
          */
         public static class TitleUrlBean {

            @SerializedName("inner_title")
            private List<InnerTitleBean> InnerTitleList;

            @SerializedName("inner_url")
            private List<InUrlBean> InnerUrlBean;

            @SerializedName("outer_url")
            private List<OutUrlBean> OuterUrlBean;

            public List<InnerTitleBean> getInnerTitleList() {
                return InnerTitleList;
            }

            public List<InUrlBean> getInnerUrlBean() {
                return InnerUrlBean;
            }

            public List<OutUrlBean> getOuterUrlBean() {
                return OuterUrlBean;
            }

             public  static class OutUrlBean {

                private String title;
                /**
                 * The JSON key "url" is stored in url_http, so any code looking for a field named
                 * url will not find one.
                 */
                @SerializedName("url")
                private String url_http;

                private String url_title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUrl_title() {
                    return url_title;
                }

                public void setUrl_title(String url_title) {
                    this.url_title = url_title;
                }

                public String getUrl_http() {
                    return url_http;
                }

                public void setUrl_http(String url_http) {
                    this.url_http = url_http;
                }
            }

             /**
              * Holds only a title and a link; the link is read from "url" into url_http as in
              * OutUrlBean.
              */
             public  static class InUrlBean {

                @SerializedName("title")
                private String title;
                @SerializedName("url")
                private String url_http;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUrl_http() {
                    return url_http;
                }

                public void setUrl_http(String url_http) {
                    this.url_http = url_http;
                }
            }

             /**
              * Getter-only; any url or similar key in an entry is dropped because no field matches
              * it.
              */
             public  static class InnerTitleBean {
                /**
                 * id : 1
                 * title : 大额淘宝红包
                 */

                private String id;
                private String title;
                private String picurl;
                private String match_activity;

                public String getId() {
                    return id;
                }

                public String getPicurl() {
                    return picurl;
                }

                public String getTitle() {
                    return title;
                }

                public String getMatch_activity() {
                    return match_activity;
                }

            }
        }

         /**
          * Wraps the category list from the "list" key inside "catalog".
          */
         public static class AllTypeBean {

            @SerializedName("list")
            private List<TypeBean> list;

            public List<TypeBean> getList() {
                return list;
            }

            public void setList(List<TypeBean> list) {
                this.list = list;
            }

             /**
              * One top-level category, with its subcategories in second_cat. The example above
              * also carries "sub_title", which this class has no field for, so Gson skips it.
              */
             public  static class TypeBean {


                /**
                 * id : 50002095
                 * second_cat : [{"id":"50005458","title":"香水","url":"","sub_title":""},
                 * {"id":"50000163","title":"口红/唇釉/唇彩","url":"","sub_title":""},{"id":"50011346",
                 * "title":"BB/CC霜","url":"","sub_title":""},{"id":"50011347","title":"隔离/妆前
                 * 2","url":"","sub_title":""},{"id":"50010713","title":"防晒/晒后/美黑","url":"",
                 * "sub_title":""},{"id":"50000170","title":"粉底/粉饼/遮瑕","url":"",
                 * "sub_title":""},{"id":"50000162","title":"腮红","url":"","sub_title":""},{"id":
                 * "50000157","title":"眼影","url":"","sub_title":""},{"id":"50000156","title":"眼线","url":"","sub_title":""}
                 * ,{"id":"50000154","title":"睫毛","url":"","sub_title":""},{"id":"50000155","title
                 * ":"眉笔/眉粉/眉膏","url":"","sub_title":""},{"id":"50000164","title":"美容工具/辅助工具","url":"","sub_title"
                 * :""},{"id":"50010744","title":"化妆包/美妆蛋","url":"","sub_title":""},{"id":"oulaf","title"
                 * :"欧莱雅","url":"","sub_title":""},{"id":"50005473","title":"其它彩妆/香水/工具","url":""
                 * ,"sub_title":""}]
                 * title : 彩妆/香水/美妆工具
                 * sub_title :
                 */

                private String id;
                @SerializedName("app_picurl")
                private String app_picurl;
                private String title;
                @SerializedName("second_cat")
                private List<SecondCatBean> second_cat;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getApp_picurl() {
                    return app_picurl;
                }

                public void setApp_picurl(String app_picurl) {
                    this.app_picurl = app_picurl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<SecondCatBean> getSecond_cat() {
                    return second_cat;
                }

                public void setSecond_cat(List<SecondCatBean> second_cat) {
                    this.second_cat = second_cat;
                }

                /**
                 * Keeps only id and title from each entry; the url and sub_title keys shown in the
                 * example are ignored when read.
                 */
                public static class SecondCatBean {

                    /**
                     * id : 50005458
                     * title : 香水
                     * url :
                     * sub_title :
                     */

                    private String id;
                    private String title;


                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }


                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }


                }
            }
        }

        /**
         * Getter-only banner entry; url, title and picurl stay null when absent.
         */
        public  static class BannerBean {
            /**
             * id : 26
             * title : 活力早餐第四期(0727)
             */

            private String url;
            private String title;
            private String picurl;
            /**
             * int, unlike the String ids of the other entries, so an absent id reads as 0.
             */
            private int id;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public int getId() {
                return id;
            }
        }
    }
}
