/*
 * Writes a fixed sample spreadsheet with JExcelApi: one sheet with a merged title row, two
 * coloured column groups and three data rows per group. main creates the workbook file in the
 * working directory, then defines fonts and cell formats and sets column widths. It places Label
 * cells by column and row index, merges ranges, and finally writes and closes the workbook. Any
 * exception is printed to standard output and nothing further is written.
 */
package app.lgb.com.renrenia.util.share;

import java.io.File;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class CreateXLS {

    /**
     * Runs standalone and ignores its arguments.
     */
    public static void main(String[] args){
        try {
            //创建要保存到的xls的文件名
            WritableWorkbook book= Workbook.createWorkbook(new File("测试.xls"));
            //创建工作表 第一个参数为工作表名字，第二个为 页数 从0开始
            WritableSheet sheet=book.createSheet("第一页", 0);


            /*----------------------------------------样式模块区域---------------------------------------*/
            //创建字体
            WritableFont firstRowFont = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false,
                    UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
            // All three fonts share the same settings (Arial 11, regular, no underline, black), so
            // cells differ only in fill colour.
            WritableFont secondRowFont = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false,
                    UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
            WritableFont valueFont = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false,
                    UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
            //创建样式
            //第一行字体的样式
            WritableCellFormat firstRowFontStyle=new WritableCellFormat(firstRowFont);
            //设置背景颜色，此处为白色
            firstRowFontStyle.setBackground(Colour.WHITE);
            //设置居中
            firstRowFontStyle.setAlignment(Alignment.CENTRE);
            //设置边框
            firstRowFontStyle.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
            //第二行第一个的样式
            WritableCellFormat secondRowColumn1FontStyle=new WritableCellFormat(firstRowFont);
            // Left-group formats use light green and right-group formats yellow, so the two column
            // pairs read as separate blocks.
            secondRowColumn1FontStyle.setBackground(Colour.LIGHT_GREEN);
            secondRowColumn1FontStyle.setAlignment(Alignment.CENTRE);
            secondRowColumn1FontStyle.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
            //第二行第二个的样式
            WritableCellFormat secondRowColumn2FontStyle=new WritableCellFormat(firstRowFont);
            secondRowColumn2FontStyle.setBackground(Colour.YELLOW2);
            secondRowColumn2FontStyle.setAlignment(Alignment.CENTRE);
            secondRowColumn2FontStyle.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

            /* 注意：(姓名、所选课程)都有背景颜色*/
            //(姓名、所选课程)第一个的样式
            WritableCellFormat secondRowColumn1FontStyle1=new WritableCellFormat(secondRowFont);
            secondRowColumn1FontStyle1.setBackground(Colour.LIGHT_GREEN);
            secondRowColumn1FontStyle1.setAlignment(Alignment.CENTRE);
            secondRowColumn1FontStyle1.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
            //(姓名、所选课程)第二个的样式
            WritableCellFormat secondRowColumn2FontStyle1=new WritableCellFormat(secondRowFont);
            secondRowColumn2FontStyle1.setBackground(Colour.YELLOW2);
            secondRowColumn2FontStyle1.setAlignment(Alignment.CENTRE);
            secondRowColumn2FontStyle1.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

            /*下面三行为具体（姓名、所选课程的值-数据）*/
            //具体值（数据）第一个的样式
            WritableCellFormat valueFontStyle1=new WritableCellFormat(valueFont);
            valueFontStyle1.setBackground(Colour.LIGHT_GREEN);
            valueFontStyle1.setAlignment(Alignment.CENTRE);
            valueFontStyle1.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
            //具体值（数据）第二个的样式
            WritableCellFormat valueFontStyle2=new WritableCellFormat(valueFont);
            valueFontStyle2.setBackground(Colour.YELLOW2);
            valueFontStyle2.setAlignment(Alignment.CENTRE);
            valueFontStyle2.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

            /*---------------------------------------赋值模块区域------------------------------------*/
            //设置列宽宽
            sheet.setColumnView(0, 15);
            // Columns 0 through 13 are each set to a width of 15 characters, though only columns 0
            // to 3 receive cells.
            sheet.setColumnView(1, 15);
            sheet.setColumnView(2, 15);
            sheet.setColumnView(3, 15);
            sheet.setColumnView(4, 15);
            sheet.setColumnView(5, 15);
            sheet.setColumnView(6, 15);
            sheet.setColumnView(7, 15);
            sheet.setColumnView(8, 15);
            sheet.setColumnView(9, 15);
            sheet.setColumnView(10, 15);
            sheet.setColumnView(11, 15);
            sheet.setColumnView(12, 15);
            sheet.setColumnView(13, 15);

            //Label 参数依次为列下标、行下标，起始单元格为A1
            Label label=null;
            //第一行
            label=new Label(0, 0, "统计",firstRowFontStyle);
            // Label takes the column first and then the row, so (0,1) is A2 and (2,1) is C2.
            Label label1 = new Label(0, 1, "统计1", secondRowColumn1FontStyle);  //第二行的字，第一个
            Label label2 = new Label(2, 1, "统计2", secondRowColumn2FontStyle); //第二行的字，第二个

            //新添加的每行的字列
            Label labelmessage1 = new Label(0, 2, "姓名", secondRowColumn1FontStyle1);
            Label labelmessage2 = new Label(1, 2, "所选课程", secondRowColumn1FontStyle1);
            Label labelmessage3 = new Label(2, 2, "姓名", secondRowColumn2FontStyle1);
            Label labelmessage4 = new Label(3, 2, "所选课程", secondRowColumn2FontStyle1);
            //把标签加入到sheet上
            sheet.addCell(label);
            sheet.addCell(label1);
            sheet.addCell(label2);

            //把新添加的每列标签加入sheet
            sheet.addCell(labelmessage1);
            sheet.addCell(labelmessage2);
            sheet.addCell(labelmessage3);
            sheet.addCell(labelmessage4);

            //合并行和列 (0,0) 到 (3,0)的单元格合并成一个
            sheet.mergeCells(0, 0, 3, 0);
            // mergeCells takes first column, first row, last column, last row. These calls join
            // A2:B2 and C2:D2 under the title merged across A1:D1, so each group heading spans its
            // two columns.
            sheet.mergeCells(0, 1, 1, 1);
            sheet.mergeCells(2, 1, 3, 1);

            //往表格中间部分放入数据,两组
            Label labelone = new Label(0, 3, "张三", valueFontStyle1);
            // Rows 4 to 6 of column A each hold the same name, but the cells are merged below, and
            // only the top-left cell of a merged range is displayed.
            Label labeltwo = new Label(0, 4, "张三", valueFontStyle1);
            Label labethree = new Label(0, 5, "张三", valueFontStyle1);

            Label labelfone = new Label(1, 3, "语文", valueFontStyle1);
            Label labelffive = new Label(1, 4, "数学", valueFontStyle1);
            Label labelfsix = new Label(1, 5, "英语", valueFontStyle1);

            //把标签加入到sheet上
            sheet.addCell(labelone);
            sheet.addCell(labeltwo);
            sheet.addCell(labethree);
            sheet.addCell(labelfone);
            sheet.addCell(labelffive);
            sheet.addCell(labelfsix);
            // Joins A4:A6 so the name appears once beside its three subjects.
            sheet.mergeCells(0, 3, 0, 5);

            Label labelthone = new Label(2, 3, "李四", valueFontStyle2);
            Label labelthtwo = new Label(2, 4, "李四", valueFontStyle2);
            Label labelthtthree = new Label(2, 5, "李四", valueFontStyle2);

            Label labefourone = new Label(3, 3, "语文", valueFontStyle2);
            Label labefotwo = new Label(3, 4, "数学", valueFontStyle2);
            Label labefoot = new Label(3, 5, "英语", valueFontStyle2);

            //把标签加入到sheet上
            sheet.addCell(labelthone);
            sheet.addCell(labelthtwo);
            sheet.addCell(labelthtthree);
            sheet.addCell(labefourone);
            sheet.addCell(labefotwo);
            sheet.addCell(labefoot);
            // Same vertical merge for the second group, in C4:C6.
            sheet.mergeCells(2, 3, 2, 5);



            // Nothing reaches the file until write(), so it has to follow every addCell and
            // mergeCells call. close() then releases the file.
            book.write();
            book.close();
        } catch (Exception e) {
            // Errors are printed to standard output and main ends normally.
            System.out.println(e);
        }
    }

}
