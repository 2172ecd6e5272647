// A SYCL source for the example: the SYCL content type takes it for its header.
#include <CL/sycl.hpp>

int main() {
    sycl::queue queue;
    int sum = 0;
    {
        sycl::buffer<int> result(&sum, 1);
        queue.submit([&](sycl::handler &h) {
            sycl::accessor out(result, h);
            h.single_task([=]() { out[0] = 1 + 2; });
        });
    }
    return sum == 3 ? 0 : 1;
}
