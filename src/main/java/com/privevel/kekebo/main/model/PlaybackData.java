/*
 * Holds code and a DataDTO with a total and one page of RowsDTO; total is an int for the whole
 * result, so comparing it with the rows loaded so far shows whether more pages remain, e.g. total
 * 25 with 20 rows loaded leaves 5. Each row has fileId, starttime and issave, with name,
 * createTime and mediaUrl one level down in BasicInfoDTO.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of recorded playbacks under data.rows, with the total count under data.total.
 */
public class PlaybackData {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int total;
        private List<RowsDTO> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {

            private String fileId;
            private String starttime;
            /**
             * issave is an int flag rather than a boolean, so it is checked by its value and stays
             * 0 if nothing sets it.
             */
            private int issave;
            private BasicInfoDTO basicInfo;

            public String getFileId() {
                return fileId;
            }

            public String getStarttime() {
                return starttime;
            }

            public int getIssave() {
                return issave;
            }

            public BasicInfoDTO getBasicInfo() {
                return basicInfo;
            }

            public static class BasicInfoDTO {

                private String name;
                private String createTime;
                private String mediaUrl;

                public String getName() {
                    return name;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getMediaUrl() {
                    return mediaUrl;
                }
            }
        }
    }
}
