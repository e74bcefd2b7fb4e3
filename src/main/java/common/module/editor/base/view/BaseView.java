package common.module.editor.base.view;

/**
 * 编辑器界面的标记接口
 */
public interface BaseView {
}
