/*
 * At bean initialisation, replaces the assertor that UReport's ExpressionUtils maps to the NOT IN
 * operator with NotInActualAssertor, logging the class before and after. The shared map is changed
 * in place, so later NOT IN evaluations that read it use the new assertor.
 */
package org.talvefen.report.schedule;

import com.bstek.ureport.expression.ExpressionUtils;
import com.bstek.ureport.expression.model.Op;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.talvefen.report.selfexpression.assertors.NotInActualAssertor;
import org.springframework.stereotype.Component;

/**
 * 启动时将ureport中Op.NotIn对应的计算类替换为NotInActualAssertor
 */
@Component
public class UreportExpressionReplaceNotInAssertorScheduler {


    private static final Logger log = LoggerFactory.getLogger(UreportExpressionReplaceNotInAssertorScheduler.class);
    @PostConstruct
    public void replaceAssertor() {
        log.info("****** 开始替换not in表达式计算类");
        // Calling getClass on the current entry requires one to be registered for NotIn already.
        log.info("       替换前Op.NotIn对应的计算类为"+ExpressionUtils.getAssertorsMap().get(Op.NotIn).getClass().getName());
        ExpressionUtils.getAssertorsMap().put(Op.NotIn, new NotInActualAssertor());
        log.info("       not in表达式计算类已设置完成，新的Op.NotIn对应的计算类为"+ExpressionUtils.getAssertorsMap().get(Op.NotIn).getClass().getName());
        log.info("****** 完成替换not in表达式计算类");
    }
}
